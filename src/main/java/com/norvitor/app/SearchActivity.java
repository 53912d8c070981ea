/*
 * Filters the in-memory product list in MainActivity.productList by title as the user types and
 * shows the matches in a two-column grid. It also keeps the header's basket count and total price
 * in step with a local BasketDatabase. onCreate binds views, clears the shared result list and
 * wires the adapter and a TextWatcher that reruns filterSearchResults on every change. onResume
 * reruns the filter with the current text and recomputes the basket figures. The result list,
 * adapter, database and both header views are static, so the static refreshBasketTotals can update
 * the header without an activity reference.
 */
package com.norvitor.app;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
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
import app.ui.SearchProductItem;
import app.ui.SearchProductAdapter;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class SearchActivity extends AppCompatActivity {

    public ImageView backButton, searchIcon;
    public ConstraintLayout basketLayout;
    public TextView titleView;

    /**
     * Static and shared with refreshBasketTotals. Each onCreate overwrites them with the new
     * activity's views.
     */
    public static TextView basketCounterView, totalPriceView;
    public EditText searchInput;
    public RecyclerView resultsList;
    public RelativeLayout emptyLayout;

    public static BasketDatabase basketDatabase;

    public static SearchProductAdapter adapter;
    /**
     * One list shared by every instance, so it is cleared before each refill. The adapter keeps
     * this same list, which is why each change is followed by notifyDataSetChanged instead of a
     * new list.
     */
    public static ArrayList<SearchProductItem> searchResults = new ArrayList<>();

    public TextView basketButton;

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        SearchActivity.this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        backButton = findViewById(R.id.ivBack);
        searchIcon = findViewById(R.id.ivSearch);
        basketLayout = findViewById(R.id.clBasket);
        titleView = findViewById(R.id.tvTitle);
        basketCounterView = findViewById(R.id.tvBasketCounter);
        searchInput = findViewById(R.id.txtSearch);
        ImageView searchIconView = findViewById(R.id.ivSearchIcon);
        resultsList = findViewById(R.id.rvSearch);
        emptyLayout = findViewById(R.id.rlEmpty);
        totalPriceView = findViewById(R.id.tvTotalPrice);
        basketButton = findViewById(R.id.btnBasket);

        searchIcon.setVisibility(View.GONE);
        titleView.setText("جستجو...");

        basketDatabase = new BasketDatabase(this);

        // Cleared because the static list may still hold results from an earlier instance of this
        // screen.
        searchResults.clear();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.this.finish();
            }
        });

        basketLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the basket only when the database reports at least one item; otherwise a
                // short toast says the basket is empty.
                if (basketDatabase.countItems() >= 1) {
                    Intent intent = new Intent(SearchActivity.this, BasketActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(SearchActivity.this, "سبد خرید خالی است", Toast.LENGTH_SHORT).show();
                }
            }
        });

        basketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as the header basket layout, so both entry points behave alike.
                if (basketDatabase.countItems() >= 1) {
                    Intent intent = new Intent(SearchActivity.this, BasketActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(SearchActivity.this, "سبد خرید خالی است", Toast.LENGTH_SHORT).show();
                }
            }
        });

        adapter = new SearchProductAdapter(searchResults, this);
        // Two columns, scrolling vertically, not reversed.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        resultsList.setLayoutManager(layoutManager);
        resultsList.setAdapter(adapter);

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, so each keystroke rebuilds the results from the full product
                // list.
                filterSearchResults(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refiltering on return reapplies counts and totals from the database, so changes made on
        // the basket screen show up in the results.
        searchResults.clear();
        filterSearchResults(searchInput.getText().toString());
        // total price
        Cursor totalPriceCursor = basketDatabase.getItems();
        // The header count is the number of basket rows, not the sum of their quantities.
        int basketCounter = totalPriceCursor.getCount();
        basketCounterView.setText(basketCounter + "");
        totalPriceCursor.moveToFirst();
        int totalPrice = 0;
        while (!totalPriceCursor.isAfterLast()) {
            // Column 16 holds each row's total as text and must parse as an int, or parseInt
            // throws NumberFormatException. Example: rows with 12000 and 3500 sum to 15500.
            String itemTotal = totalPriceCursor.getString(16);
            int totalValue = Integer.parseInt(itemTotal);
            totalPrice += totalValue;
            totalPriceCursor.moveToNext();
        }
        totalPriceCursor.close();
        // Groups digits in threes with the default locale's separator, so 15500 shows as 15,500
        // where the separator is a comma.
        totalPriceView.setText(new DecimalFormat("###,###,###").format(totalPrice));
    }

    /**
     * Repeats the tail of onResume but is static, so it can run without an activity reference.
     * basketDatabase and both header views must already be set by onCreate.
     */
    public static void refreshBasketTotals() {
        Cursor totalPriceCursor = basketDatabase.getItems();
        int basketCounter = totalPriceCursor.getCount();
        basketCounterView.setText(basketCounter + "");
        totalPriceCursor.moveToFirst();
        int totalPrice = 0;
        while (!totalPriceCursor.isAfterLast()) {
            String itemTotal = totalPriceCursor.getString(16);
            int totalValue = Integer.parseInt(itemTotal);
            totalPrice += totalValue;
            totalPriceCursor.moveToNext();
        }
        totalPriceCursor.close();
        totalPriceView.setText(new DecimalFormat("###,###,###").format(totalPrice));
    }

    public final void filterSearchResults(String searchedKeyword) {
        // An empty keyword always ends with an empty list, so the empty-state layout shows instead
        // of the whole catalog.
        if (searchedKeyword.equals("")) {
            searchResults.clear();
            adapter.notifyDataSetChanged();
            if (searchResults.size() > 0) {
                resultsList.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            } else {
                resultsList.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        } else {
            searchResults.clear();
            for (int i = 0; i < MainActivity.productList.size(); i++) {
                // A case-sensitive substring test on the title. The keyword ab matches abc and xab
                // but not Ab, and matches keep the order of productList.
                if (MainActivity.productList.get(i).title.contains(searchedKeyword)) {
                    String id = MainActivity.productList.get(i).id;
                    String catId = MainActivity.productList.get(i).catId;
                    String vendorId = MainActivity.productList.get(i).vendorId;
                    String vendorFullName = MainActivity.productList.get(i).vendorFullName;
                    String vendorShopName = MainActivity.productList.get(i).vendorShopName;
                    String title = MainActivity.productList.get(i).title;
                    String action = MainActivity.productList.get(i).action;
                    String price = MainActivity.productList.get(i).price;
                    String max = MainActivity.productList.get(i).max;
                    String des = MainActivity.productList.get(i).des;
                    String image = MainActivity.productList.get(i).image;
                    String gallery = MainActivity.productList.get(i).gallery;
                    String show = MainActivity.productList.get(i).show;
                    String priority = MainActivity.productList.get(i).priority;
                    String popular = MainActivity.productList.get(i).popular;
                    // Count and total start at 0 for each match. The basket pass below overwrites
                    // them for products already in the basket.
                    searchResults.add(new SearchProductItem(id, catId, vendorId, vendorFullName, vendorShopName, title, action, price, max, des, image, gallery, show, priority, popular, "0", "0"));
                }
            }
            // add count and total from basketDatabase
                Cursor cursor = basketDatabase.getItems();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String id = cursor.getString(0);
                    String count = cursor.getString(15);
                    String total = cursor.getString(16);
                    for (int i = 0; i < searchResults.size(); i++) {
                        if (searchResults.get(i).id.equals(id)) {
                            searchResults.get(i).count = String.valueOf(count);
                            searchResults.get(i).total = String.valueOf(total);
                        }
                    }
                    cursor.moveToNext();
                }
                cursor.close();
            adapter.notifyDataSetChanged();
            // Shows the grid only when something matched, otherwise the empty layout.
            if (searchResults.size() > 0) {
                resultsList.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            } else {
                resultsList.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
