/*
 * Builds the store's home screen: a right-side navigation drawer, a banner slider, a horizontal
 * strip of one-click products, a three-column category grid, a horizontal strip of popular pay
 * products, and the basket count and total. onCreate reads the saved profile values from default
 * SharedPreferences, queues a banner request through Volley, wires every button to its screen, and
 * fills the two product strips by filtering the static productList. onResume recounts the basket
 * database, so the counter and total are current whenever a child screen returns. Back press,
 * onStop without a child screen, and the handler text "Finish" all clear the same shared lists
 * before finishing.
 */
package com.norvitor.app;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.denzcoskun.imageslider.ImageSlider;
import com.google.android.material.navigation.NavigationView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.app.AppCompatActivity;
import com.android.volley.toolbox.Volley;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import app.ui.BannerDbHelper;
import app.ui.BannerClickDialog;
import app.ui.BannerResponseListener;
import app.ui.MainErrorListener;
import app.ui.BasketDatabase;
import app.ui.MainRequest;
import app.ui.ProductModel;
import app.ui.MainCategoryAdapter;
import app.ui.CategoryItem;
import app.ui.OneClickStripAdapter;
import app.ui.OneClickStripItem;
import store.app.core.PopularProduct;
import app.ui.PopularStripAdapter;
import app.ui.ExitDialog;
import com.bumptech.glide.Glide;
import com.denzcoskun.imageslider.constants.ScaleTypes;
import com.denzcoskun.imageslider.interfaces.ItemClickListener;
import com.denzcoskun.imageslider.models.SlideModel;
import app.ui.ProductItem;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class MainActivity extends AppCompatActivity {
    public ImageView menuIcon;
    public ImageView searchIcon;
    public ConstraintLayout basketLayout;
    /**
     * Static so code outside this instance can update the basket badge; onResume rewrites it from
     * the basket row count each time the screen comes forward.
     */
    public static TextView basketCounterView;
    public DrawerLayout drawerLayout;
    public ImageSlider bannerSlider;
    public ArrayList<SlideModel> sliderItems = new ArrayList<>();
    public TextView dateView;
    public TextView workTimeView;
    public TextView viewAllView;
    public RecyclerView oneClickList;
    public OneClickStripAdapter oneClickAdapter;
    public ArrayList<OneClickStripItem> oneClickItems = new ArrayList<>();
    public static RecyclerView categoryList;
    /**
     * Shared product source that onCreate only reads: whatever it holds when onCreate runs decides
     * both strips, and an empty list leaves both strips empty. Being static, it outlives this
     * instance, which is why every exit path clears it.
     */
    public static ArrayList<ProductModel> productList = new ArrayList<>();
    public static ArrayList<CategoryItem> categoryItems = new ArrayList<>();
    public static MainCategoryAdapter categoryAdapter;
    /**
     * Backing list of the category grid adapter; static, so filling it and notifying the static
     * categoryAdapter elsewhere updates the grid without a reference to this activity.
     */
    public static List<CategoryItem> categoryData = new ArrayList<>();
    public RecyclerView popularList;
    public static TextView totalPriceView;
    public static TextView basketButton;
    /**
     * Watched by the TextWatcher in onCreate; because it is public and static, any code holding it
     * can close this screen by setting its text to exactly "Finish".
     */
    public static TextView handlerView;
    public PopularStripAdapter payAdapter;
    public ArrayList<ProductItem> payItems = new ArrayList<ProductItem>();
    public static BasketDatabase basketDb;
    public BannerDbHelper bannerDbHelper;
    public BannerClickDialog bannerDialog;
    public CircleImageView logoImage;
    public static TextView userNameView;
    public static TextView phoneView;
    public MaterialRippleLayout profileButton;
    public SharedPreferences preferences;
    /**
     * Set to 1 just before every navigation click starts another activity, read by onStop and
     * reset to 0 there. Example: tapping search sets 1, onStop sees 1 and keeps the screen;
     * pressing home leaves it 0, so onStop finishes the screen.
     */
    public static int childActivityOpen = 0;
    public MaterialRippleLayout historyButton;
    public MaterialRippleLayout addressButton;
    public MaterialRippleLayout proposalButton;
    public MaterialRippleLayout shareAppButton;
    public MaterialRippleLayout viewSiteButton;
    public MaterialRippleLayout aboutUsButton;
    public MaterialRippleLayout rulesButton;
    public MaterialRippleLayout exitButton;
    public String token;
    public String firstName;
    public String lastName;
    public String mobile;
    public String logo;
    public String workTime;
    public String currentDate;
    public String customerRules;

    @Override
    public void attachBaseContext(Context context) {
        // The wrap must happen here, before onCreate inflates any view, so that ViewPump can
        // intercept the inflation of this screen's layout.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(context)); // Override baseContext of ContextWrapper.
    }

    @Override
    public void onBackPressed() {
        // The drawer is attached on the right, so every open, close and check in this class uses
        // Gravity.RIGHT; a mismatch would leave the drawer unresponsive to these calls.
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            // Same cleanup as onStop and the "Finish" watcher: the static lists survive this
            // instance, so without clearing, a later MainActivity could show stale products and
            // categories. Keep the three blocks in sync.
            productList.clear();
            payItems.clear();
            oneClickItems.clear();
            categoryItems.clear();
            categoryData.clear();
            CategoryActivity.categories.clear();
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // All views are looked up before any listener or adapter below uses them; the static ones
        // are reassigned on every onCreate, so they always point at the newest instance's views.
        handlerView = findViewById(R.id.tvHandler);
        menuIcon = findViewById(R.id.ivMenu);
        searchIcon = findViewById(R.id.ivSearch);
        basketLayout = findViewById(R.id.clBasket);
        basketCounterView = findViewById(R.id.tvBasketCounter);
        drawerLayout = findViewById(R.id.dlMain);
        NavigationView navView = findViewById(R.id.nvRight);
        bannerSlider = findViewById(R.id.imageSlider);
        dateView = findViewById(R.id.tvDate);
        workTimeView = findViewById(R.id.tvWorkTime);
        viewAllView = findViewById(R.id.tvViewAllOnClick);
        oneClickList = findViewById(R.id.rvOneClick);
        categoryList = findViewById(R.id.rvCategory);
        popularList = findViewById(R.id.rvPopular);
        totalPriceView = findViewById(R.id.tvTotalPrice);
        basketButton = findViewById(R.id.btnBasket);
        userNameView = findViewById(R.id.tvUserName);
        phoneView = findViewById(R.id.tvPhone);
        logoImage = findViewById(R.id.ivLogo);
        profileButton = findViewById(R.id.mrProfile);
        historyButton = findViewById(R.id.mrHistory);
        addressButton = findViewById(R.id.mrAddress);
        proposalButton = findViewById(R.id.mrProposal);
        shareAppButton = findViewById(R.id.mrShareApp);
        viewSiteButton = findViewById(R.id.mrViewSite);
        aboutUsButton = findViewById(R.id.mrAboutUs);
        rulesButton = findViewById(R.id.mrRules);
        exitButton = findViewById(R.id.mrExit);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Each missing key falls back to the text "DEF", which is then shown as is; for example, a
        // missing Mobile value shows "DEF" under the user name.
        token = preferences.getString("Token", "DEF");
        firstName = preferences.getString("FirstName", "DEF");
        lastName = preferences.getString("LastName", "DEF");
        mobile = preferences.getString("Mobile", "DEF");
        preferences.getString("UserID", "DEF");
        logo = preferences.getString("Logo", "DEF");
        workTime = preferences.getString("WorkTime", "DEF");
        currentDate = preferences.getString("CurrentDate", "DEF");
        customerRules = preferences.getString("CustomerRules", "DEF");
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        String serverUrl = "https://shop.example/api/banner";
        // The banner reply is handled by BannerResponseListener and failures by MainErrorListener,
        // both given this activity; the request runs asynchronously, so the code below continues
        // before any reply arrives.
        Request stringRequest = new MainRequest(this, Request.Method.GET, serverUrl, new BannerResponseListener(this), new MainErrorListener(this));
        stringRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(0, 1, 1.0f));
        requestQueue.add(stringRequest);
        String userName = firstName + " " + lastName;
        userNameView.setText(userName);
        phoneView.setText(mobile);
        workTimeView.setText(workTime);
        dateView.setText(currentDate);
        // Keeps the work-time text on one scrolling line; a TextView's marquee scrolling only runs
        // while the view is selected, hence setSelected(true).
        workTimeView.setHorizontallyScrolling(true);
        workTimeView.setSelected(true);
        // An empty value or the literal text "null" shows the bundled avatar; any other value,
        // including the "DEF" fallback, is appended to the upload path and loaded by Glide as a
        // remote image.
        if (logo.equals("") || logo.equals("null")) {
            Glide.with(this).load(R.drawable.user_avatar).into(logoImage);
        } else {
            String urlPath = "http://shop.example/upload/";
            Glide.with(this).load(urlPath + logo).into(logoImage);
        }
        // Both helpers are built before the listeners below and before onResume, which reads
        // basketDb as soon as the screen is shown.
        basketDb = new BasketDatabase(this);
        bannerDbHelper = new BannerDbHelper(this);
        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                childActivityOpen = 1;
                Intent intent = new Intent(MainActivity.this, SearchActivity.class);
                startActivity(intent);
            }
        });
        basketLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // countItems() below 1 means no basket rows, so a toast is shown instead of
                // opening a basket screen with nothing to list.
                if (basketDb.countItems() < 1) {
                    Toast.makeText(MainActivity.this, "سبد خرید خالی است", Toast.LENGTH_SHORT).show();
                } else {
                    childActivityOpen = 1;
                    Intent intent = new Intent(MainActivity.this, BasketActivity.class);
                    startActivity(intent);
                }
            }
        });
        viewAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                childActivityOpen = 1;
                Intent intent = new Intent(MainActivity.this, OneClickProductActivity.class);
                startActivity(intent);
            }
        });
        // The slider starts with one bundled banner image scaled with FIT.
        sliderItems.add(new SlideModel(R.drawable.banner, ScaleTypes.FIT));
        bannerSlider.setImageList(sliderItems, ScaleTypes.FIT);
        bannerSlider.setItemClickListener(new ItemClickListener() {//set item click listener to slider
            @Override
            public void onItemSelected(int position) {
            }
        });
        basketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as the basket icon above: both entry points open BasketActivity only
                // when the basket has at least one row.
                if (basketDb.countItems() < 1) {
                    Toast.makeText(MainActivity.this, "سبد خرید خالی است", Toast.LENGTH_SHORT).show();
                } else {
                    childActivityOpen = 1;
                    Intent intent = new Intent(MainActivity.this, BasketActivity.class);
                    startActivity(intent);
                }
            }
        });
        //=================================================== Menu Buttons
        //Profile Button //==================================================
        profileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each drawer item sets the flag before starting its screen so onStop keeps this
                // activity alive, then closes the drawer so it is shut on return.
                childActivityOpen = 1;
                Intent intent = new Intent(MainActivity.this, ProfileActivity.class);
                startActivity(intent);
                drawerLayout.closeDrawer(Gravity.RIGHT);
            }
        });
        //Factors List Button //==========================================
        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                childActivityOpen = 1;
                Intent intent = new Intent(MainActivity.this, BuyHistoryActivity.class);
                startActivity(intent);
                drawerLayout.closeDrawer(Gravity.RIGHT);
            }
        });
        //Address List Button //==========================================
        addressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                childActivityOpen = 1;
                Intent intent = new Intent(MainActivity.this, AddressListActivity.class);
                startActivity(intent);
                drawerLayout.closeDrawer(Gravity.RIGHT);
            }
        });
        //Suggestion List Button //==========================================
        proposalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                childActivityOpen = 1;
                Intent intent = new Intent(MainActivity.this, SuggestionListActivity.class);
                startActivity(intent);
                drawerLayout.closeDrawer(Gravity.RIGHT);
            }
        });
        //Share =================================================================
        shareAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set even though the chooser opens another app, so sharing does not
                // finish the home screen.
                childActivityOpen = 1;
                try {
                    Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    // The subject and body go into the standard ACTION_SEND extras, and
                    // createChooser lets the user pick any app that accepts plain text.
                    String shareSubject = "فروشگاه نمونه";
                    String shareBody = "سلام دوست من" +
                            "\n\n" +
                            "تو هم میتونی  از طریق لینک زیر اپلیکیشن فروشگاه نمونه رو دانلود کنی و با یک کلیک خدمات دریافت کنی و یا خریدت رو آنلاین انجام بدی." +
                            "\n\n" +
                            "http://shop.example/download/app.apk" +
                            "\n\n";
                    sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSubject);
                    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                    startActivity(Intent.createChooser(sharingIntent, "انتخاب"));
                } catch (Exception e) {
                }
                drawerLayout.closeDrawer(Gravity.RIGHT);
            }
        });
        //Site =================================================================
        viewSiteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                childActivityOpen = 1;
                // ACTION_VIEW with an http(s) Uri hands the page to whatever browser the device
                // resolves.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://shopsite.example"));
                startActivity(intent);
                drawerLayout.closeDrawer(Gravity.RIGHT);
            }
        });
        //About Us =================================================================
        aboutUsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                childActivityOpen = 1;
                Intent intent = new Intent(MainActivity.this, AboutUsActivity.class);
                startActivity(intent);
                drawerLayout.closeDrawer(Gravity.RIGHT);
            }
        });
        //Rules =================================================================
        rulesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                childActivityOpen = 1;
                // The rules address comes from the CustomerRules preference read in onCreate, so
                // changing the saved value changes the page opened without touching this code.
                String url = customerRules;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                drawerLayout.closeDrawer(Gravity.RIGHT);
            }
        });
        //Exit =================================================================
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No flag is set here because a dialog does not stop this activity;
                // setCanceledOnTouchOutside(false) means only the dialog's own controls dismiss
                // it.
                Dialog dialog = new ExitDialog(MainActivity.this);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                drawerLayout.closeDrawer(Gravity.RIGHT);
            }
        });

        // fill one click ================================================================
        oneClickAdapter = new OneClickStripAdapter(oneClickItems, this);
        // Adapter and layout manager are attached before the loop, so each notifyDataSetChanged
        // call in it refreshes a list the RecyclerView already shows.
        LinearLayoutManager lManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        oneClickList.setLayoutManager(lManager);
        oneClickList.setAdapter(oneClickAdapter);
        for (int i = 0; i < productList.size(); i++) {
            String id = productList.get(i).id;
            String catId = productList.get(i).catId;
            String vendorId = productList.get(i).vendorId;
            String vendorFullName = productList.get(i).vendorFullName;
            String vendorShopName = productList.get(i).vendorShopName;
            String title = productList.get(i).title;
            String action = productList.get(i).action;
            String price = productList.get(i).price;
            String max = productList.get(i).max;
            String des = productList.get(i).des;
            String image = productList.get(i).image;
            String gallery = productList.get(i).gallery;
            String show = productList.get(i).show;
            String priority = productList.get(i).priority;
            String popular = productList.get(i).popular;
            // Only products whose action is exactly "one_click" go into this strip; for example,
            // of three products with actions "one_click", "pay" and "one_click", two items are
            // added, in productList order.
            if (action.equals("one_click")) {
                oneClickItems.add(new OneClickStripItem(id, catId, vendorId, vendorFullName, vendorShopName, title, action, price,
                        max, des, image, gallery, show, priority, popular));
                oneClickAdapter.notifyDataSetChanged();
            }
        }
        // fill category list ================================================================
        categoryAdapter = new MainCategoryAdapter(categoryData, this);
        // Three columns, scrolling vertically, so nine categories fill three rows.
        RecyclerView.LayoutManager categoryManager = new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false);
        categoryList.setLayoutManager(categoryManager);
        categoryList.setAdapter(categoryAdapter);
        // The grid shows whatever categoryData already holds; later changes appear only after
        // categoryAdapter is notified again.
        categoryAdapter.notifyDataSetChanged();
        // fill popular list ================================================================
        payAdapter = new PopularStripAdapter(payItems, this);
        LinearLayoutManager payManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        popularList.setLayoutManager(payManager);
        popularList.setAdapter(payAdapter);
        for (int i = 0; i < productList.size(); i++) {
            String id = productList.get(i).id;
            String catId = productList.get(i).catId;
            String vendorId = productList.get(i).vendorId;
            String vendorFullName = productList.get(i).vendorFullName;
            String vendorShopName = productList.get(i).vendorShopName;
            String title = productList.get(i).title;
            String action = productList.get(i).action;
            String price = productList.get(i).price;
            String max = productList.get(i).max;
            String des = productList.get(i).des;
            String image = productList.get(i).image;
            String gallery = productList.get(i).gallery;
            String show = productList.get(i).show;
            String priority = productList.get(i).priority;
            String popular = productList.get(i).popular;
            // A product joins the popular strip only when action is "pay" and popular is exactly
            // "Yes"; both checks are case-sensitive, so "yes" is skipped.
            if (action.equals("pay")) {
                if (popular.equals("Yes")) {
                    // Adding a PopularProduct to an ArrayList<ProductItem> compiles only because
                    // PopularProduct is a ProductItem subtype.
                    payItems.add(new PopularProduct(id, catId, vendorId, vendorFullName, vendorShopName, title, action, price,
                            max, des, image, gallery, show, priority, popular));
                    payAdapter.notifyDataSetChanged();
                }
            }
        }
        // Closes this screen once the handler text is set to "Finish"
        handlerView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The check runs on every text change but only the full text "Finish" triggers it;
                // partial or differently cased text is ignored.
                if (s.toString().equals("Finish")) {
                    productList.clear();
                    payItems.clear();
                    oneClickItems.clear();
                    categoryItems.clear();
                    categoryData.clear();
                    CategoryActivity.categories.clear();
                    finish();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputed on each resume, so items added or removed in BasketActivity show up as soon
        // as the user comes back.
        Cursor dbCursor = basketDb.getItems();
        int counter = dbCursor.getCount();
        // The badge shows the number of basket rows, not the sum of quantities.
        basketCounterView.setText("" + counter);
        dbCursor.moveToFirst();
        int total = 0;
        // For an empty cursor moveToFirst fails and isAfterLast is already true, so the loop is
        // skipped and the total stays 0.
        while (!dbCursor.isAfterLast()) {
            // Column 16 of each row is parsed as an int and summed; text that is not a plain
            // integer makes parseInt throw NumberFormatException. Example: rows holding "12000"
            // and "3500" give 15500.
            total += Integer.parseInt(dbCursor.getString(16));
            dbCursor.moveToNext();
        }
        dbCursor.close();
        // Groups digits by thousands, so 15500 is shown as "15,500".
        totalPriceView.setText(new DecimalFormat("###,###,###").format(total));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Finish unless one of this screen's own screens was opened
        if (childActivityOpen != 1) {
            productList.clear();
            payItems.clear();
            oneClickItems.clear();
            categoryItems.clear();
            categoryData.clear();
            CategoryActivity.categories.clear();
            finish();
        }
        // Reset on every stop, so the flag set by one child launch covers only that launch, and
        // the next stop without a child finishes the screen.
        childActivityOpen = 0;
    }
}
