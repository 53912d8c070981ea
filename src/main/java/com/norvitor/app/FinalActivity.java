/*
 * Shows the final order confirmation screen. It reads the customer, address and delivery-time
 * choices from default shared preferences, fetches region data on start, and lets the user confirm
 * or cancel. loadBasket parses the field rent, so rent must already hold a numeric string when it
 * runs; it then fills products, basketPrice and orderList. Tapping yes posts an order built from
 * those fields. sendBaleMessage formats the same fields plus orderNumber into a text posted to a
 * Bale bot channel. Each request builds its own Volley queue with the same retry policy.
 */
package com.norvitor.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.collection.ArrayMap;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import app.volley.toolbox.StringRequest;
import com.manojbhadane.QButton;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.android.volley.toolbox.Volley;

import app.ui.FinalOrderListener;
import app.ui.FinalErrorListener;
import com.shop.common.OrderRequest;
import com.shop.common.BasketProduct;
import app.ui.BasketDatabase;
import app.ui.LoadingDialog;
import app.ui.RentResponseListener;
import app.ui.FinalActivityErrorListener;
import app.ui.FinalRegionRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class FinalActivity extends AppCompatActivity {
    public ImageView backButton, searchIcon;
    public ConstraintLayout basketLayout;
    public TextView titleText, sendingDateText, addressText, totalSumText, basketSumText, rentText;
    public EditText descriptionInput;
    public QButton yesButton, noButton;
    public BasketDatabase dbHelper;
    /**
     * Filled only by loadBasket and read by the yes button when building the order; after
     * loadBasket it is ordered by ascending tuserId.
     */
    public ArrayList<BasketProduct> products = new ArrayList<BasketProduct>();
    public SharedPreferences preferences;
    public LoadingDialog progressDialog;
    /**
     * Values read from preferences fall back to "DEF" when a key is absent; orderNumber is never
     * assigned in this class.
     */
    public String token, userId, mobile, whatsApp, adminWhatsApp, firstName, lastName, orderNumber, currentDate, rdType, description;
    public String sendingDateTime, addressId, address, addressRegionId, timingId, timeString, rent, basketPrice, baleToken, baleChannelId;
    /**
     * Replaced by loadBasket, which resets it to an empty string before appending one line per
     * product.
     */
    public String orderList = "Empty";
    /**
     * itemCount is the number of basket rows and unitCount the sum of their quantities; two rows
     * with counts 2 and 3 give 2 and 5.
     */
    public int itemCount, unitCount;

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context so ViewPump interceptors apply to every view this activity
        // inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final);

        TextView tvHandler = findViewById(R.id.tvHandler);
        backButton = findViewById(R.id.ivBack);
        searchIcon = findViewById(R.id.ivSearch);
        basketLayout = findViewById(R.id.clBasket);
        titleText = findViewById(R.id.tvTitle);
        descriptionInput = findViewById(R.id.txtDes);
        sendingDateText = findViewById(R.id.tvSendingDate);
        addressText = findViewById(R.id.tvSendingAddress);
        totalSumText = findViewById(R.id.tvTotalSum);
        basketSumText = findViewById(R.id.tvBasketSum);
        rentText = findViewById(R.id.tvRent);
        yesButton = findViewById(R.id.btnYES);
        noButton = findViewById(R.id.btnNO);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        token = preferences.getString("Token", "DEF");
        userId = preferences.getString("UserID", "DEF");
        mobile = preferences.getString("Mobile", "DEF");
        whatsApp = preferences.getString("WhatsApp", "DEF");
        adminWhatsApp = preferences.getString("AdminWhatsAppNumber", "DEF");
        baleChannelId = preferences.getString("BaleChannelID", "DEF");
        baleToken = preferences.getString("BaleToken", "DEF");
        firstName = preferences.getString("FirstName", "DEF");
        lastName = preferences.getString("LastName", "DEF");
        currentDate = preferences.getString("CurrentDate", "DEF");
        addressId = preferences.getString("selectedAddressID", "DEF");
        addressRegionId = preferences.getString("selectedAddressRegionID", "DEF");
        address = preferences.getString("selectedAddress", "DEF");
        timingId = preferences.getString("selectedTimeID", "DEF");
        timeString = preferences.getString("SelectedTimeString", "DEF");
        rdType = preferences.getString("selectedType", "DEF");

        // This screen reuses a shared header, so the basket badge and search icon are hidden here.
        basketLayout.setVisibility(View.GONE);
        searchIcon.setVisibility(View.GONE);
        titleText.setText("ثبت نهایی سفارش");
        products.clear();
        dbHelper = new BasketDatabase(this);

        // A time string containing the urgent marker gets a fixed suffix, and the same text is
        // kept in sendingDateTime for the channel message.
        if (timeString.contains("فوری")) {
            sendingDateText.setText(timeString + " - حد اکثر یک ساعت");
            sendingDateTime = timeString + " - حد اکثر یک ساعت";
        } else {
            sendingDateText.setText(timeString);
            sendingDateTime = timeString;
        }
        addressText.setText(address);

        // Shown until the region request finishes; nothing in this class dismisses it, and the
        // listeners receive this activity with its public progressDialog field.
        progressDialog = new LoadingDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.show();
        RequestQueue queue = Volley.newRequestQueue(this);
        // GET request whose success goes to RentResponseListener and failure to
        // FinalActivityErrorListener, both constructed with this activity.
        Request<?> customRequest = new FinalRegionRequest(this, Request.Method.GET, "https://shop-api.example/api/region", new RentResponseListener(this), new FinalActivityErrorListener(this));
        int socketTimeout = 0;
        // Initial timeout of 0 ms, one retry and a backoff multiplier of 1, so the retried attempt
        // uses the same timeout.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
        customRequest.setRetryPolicy(policy);
        queue.add(customRequest);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time, so edits made after the screen opened are included.
                description = descriptionInput.getText().toString();

                // Replaces the field's dialog reference, so the order listeners see the dialog
                // shown for this tap.
                progressDialog = new LoadingDialog(FinalActivity.this);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.show();
                RequestQueue queue = Volley.newRequestQueue(FinalActivity.this);
                JSONArray jsonArray = new JSONArray();
                // Each basket line becomes one JSON object; the values are the cursor strings, so
                // counts and prices are sent as JSON strings.
                for (int i = 0; i < products.size(); i++) {
                    JSONObject jsonObj = new JSONObject();
                    try {
                        jsonObj.put("productID", products.get(i).productId);
                        jsonObj.put("tuserID", products.get(i).tuserId);
                        jsonObj.put("count", products.get(i).count);
                        jsonObj.put("price", products.get(i).price);
                        jsonObj.put("sumprice", products.get(i).sumPrice);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsonArray.put(jsonObj);
                }
                ArrayMap<String, Object> jsonParams = new ArrayMap<>();
                jsonParams.put("userID", userId);
                jsonParams.put("addressID", addressId);
                // rent and basketPrice are set by loadBasket, so they are null if the basket was
                // never loaded before the tap.
                jsonParams.put("rent", rent);
                jsonParams.put("timingID", timingId);
                jsonParams.put("basketprice", basketPrice);
                // The Rddate key carries the stored selectedType preference, not a date.
                jsonParams.put("Rddate", rdType);
                jsonParams.put("dec", description);
                jsonParams.put("products", jsonArray);
                Log.e("jsonParams", jsonParams.toString());
                JSONObject object = new JSONObject(jsonParams);
                // POST with the order JSON; the result goes to FinalOrderListener and failures to
                // FinalErrorListener.
                Request<?> customRequest = new OrderRequest(FinalActivity.this, Request.Method.POST, "https://shop-api.example/api/order", object, new FinalOrderListener(FinalActivity.this), new FinalErrorListener(FinalActivity.this));
                int socketTimeout = 0;
                DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
                customRequest.setRetryPolicy(policy);
                queue.add(customRequest);
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Groups digits in threes, e.g. 1234567 becomes "1,234,567".
     */
    public String formatNumber(long number) {
        DecimalFormat myFormatter = new DecimalFormat("###,###,###");
        return myFormatter.format(number);
    }

    public void loadBasket() {
        // Reads columns 0–5, 7, 15 and 16 by position; the other columns are ignored, so the
        // column order of the basket table must not change.
        Cursor data = dbHelper.getItems();
        orderList = "";
        itemCount = 0;
        int basketSum = 0;
        unitCount = 0;
        itemCount = data.getCount();
        // On an empty cursor moveToFirst returns false and isAfterLast is true, so the loop is
        // skipped and the sum stays 0.
        data.moveToFirst();
        while (!data.isAfterLast()) {
            String id = data.getString(0);
            String catId = data.getString(1);
            String vendorId = data.getString(2);
            String vendorFullName = data.getString(3);
            String vendorShopName = data.getString(4);
            String title = data.getString(5);
            String unitPrice = data.getString(7);
            String count = data.getString(15);
            String rowTotal = data.getString(16);
            // Row totals and counts are parsed as int; a non-numeric value throws
            // NumberFormatException and stops the load.
            basketSum += Integer.parseInt(rowTotal);
            unitCount += Integer.parseInt(count);
            products.add(new BasketProduct(id, catId, vendorId, title, vendorFullName, vendorShopName, unitPrice, count, rowTotal));
            data.moveToNext();
        }
        data.close();
        // An empty or zero basket forces rent to "0", so no delivery cost or total is shown or
        // sent.
        if (basketSum < 1) {
            basketSumText.setText("0");
            basketPrice = "0";
            totalSumText.setText("0");
            rent = "0";
            rentText.setText(formatNumber(Long.parseLong(rent)));
        } else {
            basketSumText.setText(formatNumber(basketSum));
            basketPrice = String.valueOf(basketSum);
            // Total is rent plus basket sum, e.g. rent "15000" and sum 120000 display "135,000".
            totalSumText.setText(formatNumber(Long.parseLong(rent) + basketSum));
            rentText.setText(formatNumber(Long.parseLong(rent)));
        }
        // Sort the products by tuserID, ascending
        for (int i = 0; i < products.size(); i++) {
            // Exchange sort: every later element with a smaller tuserId swaps with position i. For
            // tuserIds 7, 3, 5, step 0 gives 3, 7, 5 and step 1 gives 3, 5, 7.
            for (int j = i + 1; j < products.size(); j++) {
                if (Integer.parseInt(products.get(i).tuserId) > Integer.parseInt(products.get(j).tuserId)) {
                    // The swap moves the nine field values between the two objects rather than
                    // swapping list entries, so every field must be copied or a row would mix two
                    // products.
                    String tempA = products.get(i).productId;
                    String tempB = products.get(i).catId;
                    String tempC = products.get(i).tuserId;
                    String tempD = products.get(i).title;
                    String tempE = products.get(i).vendorFullName;
                    String tempF = products.get(i).vendorShopName;
                    String tempG = products.get(i).price;
                    String tempH = products.get(i).count;
                    String tempI = products.get(i).sumPrice;

                    products.get(i).productId = products.get(j).productId;
                    products.get(i).catId = products.get(j).catId;
                    products.get(i).tuserId = products.get(j).tuserId;
                    products.get(i).title = products.get(j).title;
                    products.get(i).vendorFullName = products.get(j).vendorFullName;
                    products.get(i).vendorShopName = products.get(j).vendorShopName;
                    products.get(i).price = products.get(j).price;
                    products.get(i).count = products.get(j).count;
                    products.get(i).sumPrice = products.get(j).sumPrice;

                    products.get(j).productId = String.valueOf(tempA);
                    products.get(j).catId = String.valueOf(tempB);
                    products.get(j).tuserId = String.valueOf(tempC);
                    products.get(j).title = String.valueOf(tempD);
                    products.get(j).vendorFullName = String.valueOf(tempE);
                    products.get(j).vendorShopName = String.valueOf(tempF);
                    products.get(j).price = String.valueOf(tempG);
                    products.get(j).count = String.valueOf(tempH);
                    products.get(j).sumPrice = String.valueOf(tempI);
                }
            }
        }
        // Numbers the lines from 1 in sorted order.
        int productNumber = 0;
        for (int i = 0; i < products.size(); i++) {
            productNumber++;
            // Each product gives a line such as "(1)  Shop - Title  12,000  2  24,000" followed by
            // a blank line; price, count and sumPrice must parse as long.
            orderList = orderList + "(" + formatNumber(productNumber) + ")" + "  " +
                    products.get(i).vendorShopName + " - " + products.get(i).title
                    + "  " + formatNumber(Long.parseLong(products.get(i).price)) + "  " +
                    formatNumber(Long.parseLong(products.get(i).count)) + "  " +
                    formatNumber(Long.parseLong(products.get(i).sumPrice)) + "\n\n";
        }
    }

    /**
     * Needs orderNumber set and basketPrice and rent numeric, which loadBasket and other callers
     * provide before this runs.
     */
    public void sendBaleMessage() {
        String text;
        // Drops the first character of each stored number, typically a leading 0, before the 98
        // country code is prefixed in the chat link; an empty string throws
        // StringIndexOutOfBoundsException.
        String mobileWhatsApp = whatsApp.substring(1);
        String mobileAdminWhatsApp = adminWhatsApp.substring(1);

        // Uses the input's current text rather than the description field, and reports the total
        // as basketPrice plus rent.
        text = "سفارش شماره : " + orderNumber + "\nتاریخ ثبت سفارش :  \n" + currentDate + "\nتاریخ و ساعت دریافت سفارش :  \n" + sendingDateTime +
                "\nنام مشتری :  " + firstName + "  " + lastName
                + "\nشماره تماس :  " + mobile + "\nشماره واتساپ :  " + whatsApp + "\nآدرس انتخابی :  " + address + "\nتعداد قلم کالا :  " + itemCount +
                "\nجمع مبلغ کالا :  " + formatNumber(Long.parseLong(basketPrice)) + "  تومان  "
                + "\nهزینه پیک :  " + formatNumber(Long.parseLong(rent)) + "  تومان  " +
                "\nمبلغ قابل پرداخت :  " + formatNumber(Long.parseLong(basketPrice)+Long.parseLong(rent)) + "  تومان  " + "\nتوضیحات مشتری :  " +
                descriptionInput.getText().toString() + "\n\nلیست سفارش :  \n" + orderList + "\n\nواتساپ مشتری :  \n" +
                "wa.me/98" + mobileWhatsApp + "\nواتساپ ادمین :  \n" + "wa.me/98" + mobileAdminWhatsApp;
        RequestQueue queue = Volley.newRequestQueue(this);
        // The stored BaleToken becomes the path segment before sendMessage.
        String url = "https://tapi.bale.ai/" + baleToken + "/sendMessage";
        // Both listeners are empty, so the reply and any failure are ignored and the user gets no
        // feedback.
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        };
        // Sends chat_id and text as form parameters; text can be captured because it is assigned
        // only once.
        StringRequest sr = new StringRequest(Request.Method.POST, url, listener, errorListener) {

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("chat_id", baleChannelId);
                params.put("text", text);

                return params;
            }
        };
        int socketTimeout = 0;
        // Same policy as the other requests: 0 ms initial timeout, one retry, multiplier 1.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
        sr.setRetryPolicy(policy);
        queue.add(sr);
    }

}
