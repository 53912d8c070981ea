/*
 * Shows one order, loaded by a Volley GET to an order URL built from the FactorID intent extra,
 * with a LoadingDialog shown while BuyDetailResponseListener or BuyDetailErrorListener waits for
 * the outcome. Buttons act on that order. Cancelling POSTs to the same URL after a confirm dialog.
 * Other buttons open driver, support, rating or suggestion dialogs, or toast the paid state. The
 * copy button adds the order's items back into the local BasketDatabase and moves to
 * BasketActivity. The click handlers call equals on cardId, secondaryCardId, supportId, paidStatus
 * and deliveryMode, so these must be non-null before those buttons are tapped. Both the toolbar
 * back icon and the system back key open BuyHistoryActivity and finish this screen.
 */
package com.norvitor.app;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.manojbhadane.QButton;

import java.util.ArrayList;

import com.android.volley.toolbox.Volley;

import app.ui.SuggestionDialog;
import app.ui.BasketDatabase;
import app.ui.ProductModel;
import app.ui.BuyDetailErrorListener;
import app.ui.BuyDetailRequest;
import app.ui.BuyDetailCancelListener;
import app.ui.UserInfoDialog;
import app.ui.BuyDetailCancelErrorListener;
import app.ui.BuyDetailUpdateRequest;
import app.ui.DriverInfoDialog;
import app.ui.BuyDetailResponseListener;
import app.ui.BuyDetailAdapter;
import app.ui.RatingDialog;
import app.ui.OrderItem;
import app.ui.LoadingDialog;
import app.ui.StringPair;
import app.util.Helpers;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Screen for a single order. It passes itself as the context or owner to every listener, dialog
 * and adapter it creates.
 */
public class BuyDetailActivity extends AppCompatActivity {

    public ImageView backButton; //دکمه بازگشت
    public ImageView searchButton; //دکمه جستجوی فاکتور
    public ConstraintLayout basketLayout; //سبد خرید
    public TextView titleText; // عنوان
    public RecyclerView buyDetailList; //ست بندی محصولات فاکتور
    public TextView cancelButton; //دکمه لغو
    public TextView factorNumberText; //شماره فاکتور
    public TextView factorDateText; //تاریخ فاکتور
    public TextView requestDeliverTimeText; //زمان موردنظر کاربر جهت تحویل فاکتور
    public TextView deliverTimeText; //زمان نهایی ارسال
    public TextView factorStatusText; //وضعیت فاکتور
    public TextView factorPriceText; //قیمت فاکتور
    public TextView servicePriceText; // قیمت ارسال
    public TextView userDescriptionText; //توضیحات کاربر
    public TextView addressText; //نشانی سفارش
    public RelativeLayout bottomLayout;
    public LinearLayout optionsLayout;
    public LinearLayout finalLayout;
    public QButton cardButton;
    public QButton supportButton;
    public QButton ratingButton;
    public QButton payButton;
    public QButton suggestionButton;
    public QButton copyButton;
    /**
     * Default shared preferences, read in onCreate and written by the suggestion button.
     */
    public SharedPreferences preferences;
    /**
     * Read from the "Token" key, with "DEF" when the key is absent.
     */
    public String token;
    /**
     * Order id from the FactorID extra. It is appended to the order URL for both loading and
     * cancelling, and it is passed to the rating dialog and to preferences.
     */
    public String factorId;
    /**
     * Shared by the load and cancel flows; the cancel flow replaces it with a new dialog instance.
     */
    public LoadingDialog progressDialog;
    public BuyDetailAdapter adapter;
    /**
     * Order lines shown by the adapter; cleared in onCreate just before the load request is
     * queued.
     */
    public ArrayList<OrderItem> factorItems = new ArrayList<>();
    public String factorState;
    public String factorNote;
    public String factorCode;
    /**
     * A value of "-1" means no card; the card handlers try this id before secondaryCardId.
     */
    public String cardId;
    public String secondaryCardId;
    /**
     * A value of "-1" means no operator has been assigned, and the support button then shows a
     * toast instead of a dialog.
     */
    public String supportId;
    /**
     * Static, so a single product list is shared by every instance of this screen. The copy
     * handler searches it by id for the full product row to insert into the basket.
     */
    public static ArrayList<ProductModel> basketItems = new ArrayList<>();
    public BasketDatabase databaseHelper;

    /**
     * Pairs whose key is a product id and whose value is a count, parsed with Integer.parseInt.
     * The copy handler re-adds these to the basket; the list is cleared in onCreate before
     * loading.
     */
    public ArrayList<StringPair> selectedItems = new ArrayList<>();
    /**
     * The pay button compares this with "YES"; every other value counts as unpaid.
     */
    public String paidStatus;

    /**
     * Scratch copies of a product's columns, overwritten for every product the copy handler scans,
     * and passed to insertItem when a product matches.
     */
    public String itemId;
    public String itemCatId;
    public String itemVendorId;
    public String itemVendorFullName;
    public String itemVendorShopName;
    public String itemTitle;
    public String itemAction;
    public String itemPrice;
    public String itemMax;
    public String itemDes;
    public String itemImage;
    public String itemGallery;
    public String itemShow;
    public String itemPriority;
    public String itemPopular;

    /**
     * Running values for the basket row the copy handler is growing: row product id, unit price,
     * quantity and line total. As instance fields they keep values from earlier rows or products
     * until overwritten.
     */
    public String basketItemId = "";
    public int unitPrice = 0;
    public int quantity = 0;
    public int totalPrice = 0;
    /**
     * Defaults to "pay"; only the value "one_click" blocks the copy button.
     */
    public String deliveryMode = "pay";

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump, so layouts inflated by this activity pass through
        // ViewPump's inflation pipeline.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Back goes to BuyHistoryActivity instead of the previous screen, and finish() keeps this
     * screen off the back stack, the same as the toolbar back icon.
     */
    @Override
    public void onBackPressed() { //رفتار کلید بازگشت بجای صفحه قبلی به صفحه سوابق خرید هدایت شود
        Intent intent = new Intent(BuyDetailActivity.this, BuyHistoryActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order of steps: bind views, read preferences and the order id, hide toolbar controls,
        // attach handlers, set up the list, then clear the lists, show the loading dialog and
        // queue the GET last.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_detail);

        backButton = (ImageView) findViewById(R.id.ivBack);
        searchButton = (ImageView) findViewById(R.id.ivSearch);
        basketLayout = (ConstraintLayout) findViewById(R.id.clBasket);
        titleText = (TextView) findViewById(R.id.tvTitle);
        buyDetailList = (RecyclerView) findViewById(R.id.rvBuyDetail);
        cancelButton = (TextView) findViewById(R.id.btnCancel);
        factorNumberText = (TextView) findViewById(R.id.tvFactorNumber);
        factorDateText = (TextView) findViewById(R.id.tvFactorDate);
        requestDeliverTimeText = (TextView) findViewById(R.id.tvRequestDeliverTime);
        deliverTimeText = (TextView) findViewById(R.id.tvDeliverTime);
        factorStatusText = (TextView) findViewById(R.id.tvFactorStatus);
        factorPriceText = (TextView) findViewById(R.id.tvFactorPrice);
        servicePriceText = (TextView) findViewById(R.id.tvServicePrice);
        userDescriptionText = (TextView) findViewById(R.id.tvUserDescription);
        addressText = (TextView) findViewById(R.id.tvAddress);
        bottomLayout = (RelativeLayout) findViewById(R.id.rlBottom);
        optionsLayout = (LinearLayout) findViewById(R.id.llOptions);
        finalLayout = (LinearLayout) findViewById(R.id.llFinal);
        cardButton = (QButton) findViewById(R.id.btnCard);
        supportButton = (QButton) findViewById(R.id.btnSupport);
        ratingButton = (QButton) findViewById(R.id.btnRating);
        payButton = (QButton) findViewById(R.id.btnPay);
        suggestionButton = (QButton) findViewById(R.id.btnSuggestion);
        copyButton = (QButton) findViewById(R.id.btnCopy);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        token = preferences.getString("Token", "DEF");
        preferences.getString("UserID", "DEF");

        // The launching intent must carry extras. A null Bundle throws here, and a missing
        // FactorID leaves factorId null, which string concatenation turns into a URL ending in
        // "null".
        Bundle bundle = getIntent().getExtras();
        factorId = bundle.getString("FactorID");

        // Basket and search icons are hidden on this screen, and the title is set to the
        // order-details text.
        basketLayout.setVisibility(View.GONE);
        searchButton.setVisibility(View.GONE);
        titleText.setText("جزئیات سفارش");

        // Local basket store used only by the copy handler.
        databaseHelper = new BasketDatabase(this);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BuyDetailActivity.this, BuyHistoryActivity.class);
                startActivity(intent);
                finish();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for confirmation first. Only the positive button sends the cancel request;
                // the negative button's empty handler just lets the dialog close.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(BuyDetailActivity.this);
                alertDialog.setMessage("مطمئنی میخوای این فاکتورو لغو کنی؟");
                alertDialog.setPositiveButton("آره", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A fresh loading dialog that touching outside cannot dismiss. The
                        // transparent window background leaves only the dialog's own layout
                        // visible.
                        progressDialog = new LoadingDialog(BuyDetailActivity.this);
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        progressDialog.show();

                        // A new request queue is created for every confirmed cancel.
                        RequestQueue rQueue = Volley.newRequestQueue(BuyDetailActivity.this);
                        String cancelUrl = "https://store.example/api/order/" + factorId;

                        // Cancelling posts to the same order URL the details are read from,
                        // passing "canceled user" to the request. The outcome goes to
                        // BuyDetailCancelListener or BuyDetailCancelErrorListener, not to the
                        // listeners used for loading.
                        BuyDetailUpdateRequest request = new BuyDetailUpdateRequest(BuyDetailActivity.this, Request.Method.POST, cancelUrl, new BuyDetailCancelListener(BuyDetailActivity.this), new BuyDetailCancelErrorListener(BuyDetailActivity.this), "canceled user");
                        // Initial timeout of 0 ms, with Volley's default retry count and backoff
                        // multiplier. The load request below uses the same policy.
                        RetryPolicy policy = new DefaultRetryPolicy(0,
                                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
                        request.setRetryPolicy(policy);
                        rQueue.add(request);
                    }
                });
                alertDialog.setNegativeButton("نه", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                alertDialog.show();
            }

        });

        // Shows the driver card dialog. On Android 6.0 and later it first makes sure location
        // permission is held.
        cardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Asks only when both fine and coarse location are missing, so either grant is
                    // enough to go on. Request code 1001 links the answer to
                    // onRequestPermissionsResult.
                    if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                            && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1001);
                    } else {
                        // Card choice: cardId first, then secondaryCardId when cardId is "-1", and
                        // a toast when both are "-1". For example, cardId "-1" with
                        // secondaryCardId "7" opens the dialog for "7".
                        if (!cardId.equals("-1")) {
                            DriverInfoDialog dialog = new DriverInfoDialog(BuyDetailActivity.this, cardId);
                            dialog.show();
                        } else {
                            if (!secondaryCardId.equals("-1")) {
                                DriverInfoDialog dialog = new DriverInfoDialog(BuyDetailActivity.this, secondaryCardId);
                                dialog.show();
                            } else {
                                Toast.makeText(BuyDetailActivity.this, "هیچ کارت شناسایی برای مشاهده وجود ندارد", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } else {
                    // Below Android 6.0 permissions are granted at install time, so the same card
                    // choice runs without asking.
                    if (!cardId.equals("-1")) {
                        DriverInfoDialog dialog = new DriverInfoDialog(BuyDetailActivity.this, cardId);
                        dialog.show();
                    } else {
                        if (!secondaryCardId.equals("-1")) {
                            DriverInfoDialog dialog = new DriverInfoDialog(BuyDetailActivity.this, secondaryCardId);
                            dialog.show();
                        } else {
                            Toast.makeText(BuyDetailActivity.this, "هیچ کارت شناسایی برای مشاهده وجود ندارد", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

        supportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A value of "-1" means no operator yet. Any other id opens UserInfoDialog for
                // that id.
                if (!supportId.equals("-1")) {
                    UserInfoDialog dialog = new UserInfoDialog(BuyDetailActivity.this, supportId);
                    dialog.show();
                } else {
                    Toast.makeText(BuyDetailActivity.this, "هنوز اپراتوری برای این سفارش اختصاص داده نشده", Toast.LENGTH_SHORT).show();
                }
            }
        });

        ratingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The rating dialog is keyed by this order's id.
                RatingDialog dialog = new RatingDialog(BuyDetailActivity.this, factorId);
                dialog.show();
            }
        });

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only reports the state: "YES" gives the paid toast, and any other value gives
                // the not-paid toast.
                if (paidStatus.equals("YES")) {
                    Toast.makeText(BuyDetailActivity.this, "این فاکتور پرداخت شده است", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(BuyDetailActivity.this, "این فاکتور پرداخت نشده است", Toast.LENGTH_SHORT).show();
                }
            }
        });

        suggestionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the order id under "MyFactorID" and "History" under "BackFromSuggestion"
                // before opening the dialog. apply() updates the in-memory preferences at once, so
                // later reads in the process see these values even before the disk write ends.
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("MyFactorID", factorId);
                editor.putString("BackFromSuggestion", "History");
                editor.apply();
                SuggestionDialog dialog = new SuggestionDialog(BuyDetailActivity.this);
                dialog.show();
            }
        });

        // Re-order: each selected id and count is matched against basketItems, and the matching
        // product's quantity is added to the basket database. The screen then moves to the basket.
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Orders in "one_click" mode cannot be re-ordered; any other mode goes on to the
                // copy loop.
                if (deliveryMode.equals("one_click")) {
                    Toast.makeText(BuyDetailActivity.this, "این سفارش قابلیت درخواست مجدد ندارد", Toast.LENGTH_SHORT).show();
                } else {
                    // Becomes true once any selected id matches a "pay" product. It decides
                    // between the not-found toast and opening the basket.
                    boolean existence = false;

                    for (int i = 0; i < selectedItems.size(); i++) {
                        String code = selectedItems.get(i).key;
                        // A count that is not a number throws NumberFormatException out of the
                        // click handler.
                        int count = Integer.parseInt(selectedItems.get(i).value);

                        // Linear scan of the shared product list. The item fields are reassigned
                        // on every pass, so they hold the matched product only inside the match
                        // branch.
                        for (int j = 0; j < basketItems.size(); j++) {
                            itemId = basketItems.get(j).id;
                            itemCatId = basketItems.get(j).catId;
                            itemVendorId = basketItems.get(j).vendorId;
                            itemVendorFullName = basketItems.get(j).vendorFullName;
                            itemVendorShopName = basketItems.get(j).vendorShopName;
                            itemTitle = basketItems.get(j).title;
                            itemAction = basketItems.get(j).action;
                            itemPrice = basketItems.get(j).price;
                            itemMax = basketItems.get(j).max;
                            itemDes = basketItems.get(j).des;
                            itemImage = basketItems.get(j).image;
                            itemGallery = basketItems.get(j).gallery;
                            itemShow = basketItems.get(j).show;
                            itemPriority = basketItems.get(j).priority;
                            itemPopular = basketItems.get(j).popular;

                            // فقط محصول هم‌شناسه از نوع pay به سبد اضافه می‌شود
                            if (itemId.equals(code) && itemAction.equals("pay")) {
                                existence = true;
                                int n;
                                // Cursor over basket rows. Column 0 is the row's product id, 7 the
                                // unit price, 15 the quantity and 16 the line total; the other
                                // columns are read and ignored.
                                Cursor res = databaseHelper.getItems();
                                if (res.getCount() > 0) {
                                    res.moveToFirst();
                                    // Walks rows until one has the selected id. When none does,
                                    // the loop ends past the last row with basketItemId holding
                                    // that row's id, so the check after the loop tells found from
                                    // not found.
                                    while (!res.isAfterLast()) {
                                        basketItemId = res.getString(0);
                                        res.getString(1);
                                        res.getString(2);
                                        res.getString(3);
                                        res.getString(4);
                                        res.getString(5);
                                        res.getString(6);
                                        // Price, quantity and total columns are stored as text and
                                        // parsed; non-numeric text throws here.
                                        unitPrice = Integer.parseInt(res.getString(7));
                                        res.getString(8);
                                        res.getString(9);
                                        res.getString(10);
                                        res.getString(11);
                                        res.getString(12);
                                        res.getString(13);
                                        res.getString(14);
                                        quantity = Integer.parseInt(res.getString(15));
                                        totalPrice = Integer.parseInt(res.getString(16));

                                        if (basketItemId.equals(code)) {
                                            break;
                                        }
                                        res.moveToNext();
                                    }

                                    // The row already exists, so count units are added one at a
                                    // time and each step is written. Example: quantity 2, total
                                    // 200, unit 100, count 3 gives writes (3,300), (4,400),
                                    // (5,500).
                                    if (basketItemId.equals(code)) {
                                        for (n = 0; n < count; n++) {
                                            quantity++;
                                            totalPrice = totalPrice + unitPrice;
                                            databaseHelper.updateCountAndTotal(Integer.parseInt(basketItemId), String.valueOf(quantity), String.valueOf(totalPrice));
                                        }
                                    } else {
                                        // A single unit becomes a new row with quantity "1" and a
                                        // total equal to the product price.
                                        if (count == 1) {
                                            databaseHelper.insertItem(itemId, itemCatId, itemVendorId, itemVendorFullName, itemVendorShopName, itemTitle, itemAction, itemPrice, itemMax, itemDes, itemImage, itemGallery, itemShow,
                                                    itemPriority, itemPopular, "1", itemPrice);

                                        } else {
                                            // For several units, the first pass inserts the row
                                            // and seeds the running values from itemPrice, and
                                            // later passes add one unit each. Example: price "50",
                                            // count 3 gives insert (1,50), then updates (2,100)
                                            // and (3,150). A count of 0 or less skips the loop, so
                                            // nothing is inserted.
                                            for (n = 0; n < count; n++) {
                                                if (n == 0) {
                                                    databaseHelper.insertItem(itemId, itemCatId, itemVendorId, itemVendorFullName, itemVendorShopName, itemTitle, itemAction, itemPrice, itemMax, itemDes, itemImage, itemGallery, itemShow,
                                                            itemPriority, itemPopular, "1", itemPrice);
                                                    // Later updates find the row by Integer.parseInt of
                                                    // this product id, so ids must be numeric.
                                                    basketItemId = itemId;
                                                    quantity = 1;
                                                    unitPrice = Integer.parseInt(itemPrice);
                                                    totalPrice = Integer.parseInt(itemPrice);
                                                } else {
                                                    quantity++;
                                                    totalPrice = totalPrice + unitPrice;
                                                    databaseHelper.updateCountAndTotal(Integer.parseInt(basketItemId), String.valueOf(quantity), String.valueOf(totalPrice));
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // Empty basket: the same insert-then-grow steps run with no
                                    // row scan.
                                    if (count == 1) {
                                        databaseHelper.insertItem(itemId, itemCatId, itemVendorId, itemVendorFullName, itemVendorShopName, itemTitle, itemAction, itemPrice, itemMax, itemDes, itemImage, itemGallery, itemShow,
                                                itemPriority, itemPopular, "1", itemPrice);

                                    } else {
                                        for (n = 0; n < count; n++) {
                                            if (n == 0) {
                                                databaseHelper.insertItem(itemId, itemCatId, itemVendorId, itemVendorFullName, itemVendorShopName, itemTitle, itemAction, itemPrice, itemMax, itemDes, itemImage, itemGallery, itemShow,
                                                        itemPriority, itemPopular, "1", itemPrice);
                                                basketItemId = itemId;
                                                quantity = 1;
                                                unitPrice = Integer.parseInt(itemPrice);
                                                totalPrice = Integer.parseInt(itemPrice);
                                            } else {
                                                quantity++;
                                                totalPrice = totalPrice + unitPrice;
                                                databaseHelper.updateCountAndTotal(Integer.parseInt(basketItemId), String.valueOf(quantity), String.valueOf(totalPrice));
                                            }
                                        }
                                    }
                                }
                                // The cursor is closed here, and the break ends the product scan,
                                // so only the first matching product is used for each selected id.
                                res.close();
                                break;
                            }
                        }
                    }
                    // Not-found toast only when no selected id matched. Otherwise a sound plays,
                    // BasketActivity opens, and this screen finishes.
                    if (!existence) {
                        Toast.makeText(BuyDetailActivity.this, "محصولی با این شناسه (ها) وجود ندارد", Toast.LENGTH_SHORT).show();
                    } else {
                        Helpers.playSound(BuyDetailActivity.this, R.raw.add_to_basket);

                        Intent intent = new Intent(BuyDetailActivity.this, BasketActivity.class);
                        startActivity(intent);
                        // Writes "Finish" into BuyHistoryActivity's static handlerView before this
                        // screen closes.
                        BuyHistoryActivity.handlerView.setText("Finish");
                        finish();
                    }
                }
            }
        });

        // Adapter built over factorItems and shown in a vertical, non-reversed list.
        adapter = new BuyDetailAdapter(factorItems, this);

        buyDetailList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        buyDetailList.setAdapter(adapter);

        // Both lists are emptied before the request is queued.
        factorItems.clear();
        selectedItems.clear();

        // Loading dialog that touching outside cannot dismiss, shown while the order loads.
        progressDialog = new LoadingDialog(BuyDetailActivity.this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.show();

        RequestQueue rQueue = Volley.newRequestQueue(BuyDetailActivity.this);
        String factorUrl = "https://store.example/api/order/" + factorId;

        // GET for this order. Success and failure go to the two listeners, each given this
        // activity.
        BuyDetailRequest request = new BuyDetailRequest(BuyDetailActivity.this, Request.Method.GET, factorUrl, new BuyDetailResponseListener(BuyDetailActivity.this), new BuyDetailErrorListener(BuyDetailActivity.this));
        RetryPolicy policy = new DefaultRetryPolicy(0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        rQueue.add(request);
    }

    /**
     * Handles the answer to the card button's request code 1001. When any permission was granted,
     * it makes the same card choice as the card handler: cardId, then secondaryCardId, then a
     * toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Fine or coarse granted is enough; with neither, the denial toast is shown.
        if (requestCode == 1001 && Helpers.anyGranted(grantResults)) {
            if (!cardId.equals("-1")) {
                DriverInfoDialog dialog = new DriverInfoDialog(BuyDetailActivity.this, cardId);
                dialog.show();
            } else {
                if (!secondaryCardId.equals("-1")) {
                    DriverInfoDialog dialog = new DriverInfoDialog(BuyDetailActivity.this, secondaryCardId);
                    dialog.show();
                } else {
                    Toast.makeText(BuyDetailActivity.this, "هیچ کارت شناسایی برای مشاهده وجود ندارد", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == 1001 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            // Reached only when nothing was granted and the first result is an explicit denial. An
            // empty result array shows nothing.
            Toast.makeText(this, "اجازه دسترسی به جی پی اس را نداده اید", Toast.LENGTH_SHORT).show();
        }
    }
}
