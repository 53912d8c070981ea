/*
 * Lists the catalogue entries whose action is "one_click" in a two-column grid, and keeps a basket
 * counter and a formatted basket total in step with BasketDatabase. refreshProducts copies
 * matching entries out of MainActivity.productList into the shared static products list. It then
 * overlays each entry's count and total from the basket rows with the same id. onCreate binds the
 * views and creates dbHelper and the adapter, and it must run before updateBasketSummary or
 * refreshProducts, since both use what it assigns. onResume rebuilds the list and recomputes the
 * summary each time the screen returns to the front.
 */
package com.norvitor.app;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import app.ui.BasketDatabase;
import app.ui.CartItem;
import app.ui.ProductCardAdapter;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class OneClickProductActivity extends AppCompatActivity {

    public ImageView backIcon;      //Toolbar Items
    public ImageView searchIcon;
    public TextView titleView;
    public ConstraintLayout basketLayout;
    /**
     * Static so the static updateBasketSummary can reach it; it points at the view of the most
     * recently created instance of this activity.
     */
    public static TextView basketCounter;
    public RelativeLayout emptyLayout;      //Empty Layout Items
    public RecyclerView productList;        //ProductList Items
    public TextView basketButton;        //OrderBar Items
    /**
     * Static for the same reason as basketCounter, holding the view of the last created instance.
     */
    public static TextView totalPrice;


    //Core
    public static ProductCardAdapter productAdapter;
    public static BasketDatabase dbHelper;
    /**
     * Static and shared by every instance; refreshProducts only appends to it, so each caller
     * clears it first to avoid duplicate cards.
     */
    public static ArrayList<CartItem> products = new ArrayList<>();

    //update basket counter & total price in order bar
    public static void updateBasketSummary() {
        // Counts basket rows for the counter, then sums column 16 of every row, the per-row total,
        // parsed as an int; a value that is not a whole number makes parseInt throw
        // NumberFormatException.
        Cursor cur = dbHelper.getItems();
        int count = cur.getCount();
        basketCounter.setText(count + "");

        // On an empty cursor moveToFirst fails and isAfterLast is already true, so the loop is
        // skipped and the total shows 0.
        cur.moveToFirst();

        int price = 0;
        while (!cur.isAfterLast()) {
            price = price + Integer.parseInt(cur.getString(16));
            cur.moveToNext();
        }
        cur.close();

        // Groups digits by threes with the locale's grouping separator and drops decimals, so
        // 1250000 becomes 1,250,000.
        DecimalFormat decimal = new DecimalFormat("###,###,###");

        totalPrice.setText(decimal.format(price));
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so its inflation interceptors apply to every view
        // this activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        // Only closes this screen, returning to whatever activity started it.
        OneClickProductActivity.this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_click_product);

        //Toolbar
        backIcon = (ImageView) findViewById(R.id.ivBack);                                           //Toolbar backIcon
        searchIcon = (ImageView) findViewById(R.id.ivSearch);                                       //Toolbar searchIcon
        basketLayout = (ConstraintLayout) findViewById(R.id.clBasket);                              //Toolbar Basket Layout
        titleView = (TextView) findViewById(R.id.tvTitle);                                          //Toolbar title

        //ProductsList
        basketCounter = (TextView) findViewById(R.id.tvBasketCounter);                              //ProductPage Basket Counter
        productList = (RecyclerView) findViewById(R.id.rvProduct);          //ProductList Items
        emptyLayout = (RelativeLayout) findViewById(R.id.rlEmpty);          //Empty Layout Parent Items

        //OrderBar
        totalPrice = (TextView) findViewById(R.id.tvTotalPrice);              //Order Bar PriceView
        basketButton = (TextView) findViewById(R.id.btnBasket);               //Order Bar Button

        // The basket button is shown on this page, while the search button is always hidden.
        basketLayout.setVisibility(View.VISIBLE);                         //Toolbar basket button is visible
        searchIcon.setVisibility(View.GONE);                          //in product page, search button must be gone

        titleView.setText("خدمات وان کلیک");

        // Replaces the static dbHelper each time an instance is created, so the static readers use
        // the latest one.
        dbHelper = new BasketDatabase(this);    //define dbHelper
        // Cleared before the adapter is built so that cards from an earlier instance do not show.
        products.clear();                       //products clear

        //Back Button to back on last page
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OneClickProductActivity.this.finish();
            }
        });

        //Basket button to go basket page
        basketLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A countItems result below 1 means the basket is empty, so a toast is shown
                // instead of opening BasketActivity; the order-bar button below repeats the same
                // check.
                if (dbHelper.countItems() < 1) {              //if basket was empty
                    Toast.makeText(OneClickProductActivity.this, "سبد خرید خالی است", Toast.LENGTH_SHORT).show();  //show this message
                } else {                                    //if basket was not empty then start basket page
                    Intent basketActivity = new Intent(OneClickProductActivity.this, BasketActivity.class);
                    startActivity(basketActivity);
                }
            }
        });

        //Ready button to go basket page
        basketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dbHelper.countItems() < 1) {              //if basket was empty
                    Toast.makeText(OneClickProductActivity.this, "سبد خرید خالی است", Toast.LENGTH_SHORT).show();  //show this message
                } else {                                    //if basket was not empty then start basket page
                    Intent basketActivity = new Intent(OneClickProductActivity.this, BasketActivity.class);
                    startActivity(basketActivity);
                }
            }
        });

        //refresh list
        productAdapter = new ProductCardAdapter(products, OneClickProductActivity.this);              //define adapter
        // Two columns, vertical scrolling, not reversed.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);   //define list layout
        productList.setLayoutManager(layoutManager);                                                    //set list layout
        productList.setAdapter(productAdapter);                                                         //set list adapter
        // onResume runs right after onCreate and clears and rebuilds the list again, so the first
        // load happens twice.
        refreshProducts();                                                                              //refresh list
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing first matters because refreshProducts appends; without it every return to this
        // screen would duplicate all cards.
        products.clear();
        refreshProducts();
        // Repeats the counter and total computation of updateBasketSummary inline.
        Cursor cur = dbHelper.getItems();
        int count = cur.getCount();
        basketCounter.setText(count + "");

        cur.moveToFirst();

        int price = 0;
        while (!cur.isAfterLast()) {
            price = price + Integer.parseInt(cur.getString(16));
            cur.moveToNext();
        }
        cur.close();

        DecimalFormat decimal = new DecimalFormat("###,###,###");

        totalPrice.setText(decimal.format(price));
    }

    public final void refreshProducts() {

        // Walks the whole shared catalogue; only entries whose action is exactly "one_click"
        // become CartItems, each starting with count and total "0".
        for (int x = 0; x < MainActivity.productList.size(); x++) {
            String id = MainActivity.productList.get(x).id;
            String catId = MainActivity.productList.get(x).catId;
            String vendorId = MainActivity.productList.get(x).vendorId;
            String vendorFullName = MainActivity.productList.get(x).vendorFullName;
            String vendorShopName = MainActivity.productList.get(x).vendorShopName;
            String title = MainActivity.productList.get(x).title;
            String action = MainActivity.productList.get(x).action;
            String price = MainActivity.productList.get(x).price;
            String max = MainActivity.productList.get(x).max;
            String des = MainActivity.productList.get(x).des;
            String image = MainActivity.productList.get(x).image;
            String gallery = MainActivity.productList.get(x).gallery;
            String show = MainActivity.productList.get(x).show;
            String priority = MainActivity.productList.get(x).priority;
            String popular = MainActivity.productList.get(x).popular;

            // The action must be non-null, since equals is called on it.
            if (action.equals("one_click")) {
                products.add(new CartItem(id, catId, vendorId, vendorFullName, vendorShopName, title, action,
                        price, max, des, image, gallery, show, priority, popular, "0", "0"));
            }
        }

        // Column 0 holds the product id, 15 the quantity and 16 the row total; every product with
        // a matching id takes those values, and products not in the basket keep "0".
        Cursor cur = dbHelper.getItems();
        cur.moveToFirst();
        while (!cur.isAfterLast()) {
            String id = cur.getString(0);
            String count = cur.getString(15);
            String total = cur.getString(16);

            // The inner loop does not stop at the first match, so every card sharing that id is
            // updated.
            for (int a = 0; a < products.size(); a++) {
                if (products.get(a).id.equals(id)) {
                    products.get(a).count = String.valueOf(count);
                    products.get(a).total = String.valueOf(total);
                }
            }
            cur.moveToNext();
        }
        cur.close();

        // The adapter redraws from the rebuilt list, and the empty layout replaces the grid when
        // no one-click products were found.
        productAdapter.notifyDataSetChanged();
        if (products.size() > 0) {
            productList.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            productList.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }
}
