/*
 * Shows the basket rows kept in BasketDatabase, with their summed price, and lets the user clear
 * the basket or go on to SelectTimeActivity. onCreate loads every row into the static basketItems
 * list shown by BasketAdapter and sums column 16 into totalPrice. updateTotal is static and reads
 * the static dbHelper and views, so it needs onCreate to have run first. When updateTotal finds no
 * rows it writes "Finish" into handlerView, and the text watcher on that view closes the screen.
 */
package com.norvitor.app;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.BasketAdapter;
import app.ui.BasketDatabase;
import app.ui.BasketItem;
import app.util.Helpers;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class BasketActivity extends AppCompatActivity {
    public TextView titleView, deleteButton, registerButton;
    public static TextView handlerView;
    public static TextView totalView;
    public ImageView backButton;
    public RecyclerView recyclerView;
    public static BasketAdapter adapter;
    public static BasketDatabase dbHelper;
    public static ArrayList<BasketItem> basketItems = new ArrayList<>();
    public static int totalPrice = 0;

    /**
     * Re-sums column 16 of every row, parsing each value as an int; a value that isn't an integer
     * throws NumberFormatException. For example, rows of 12000 and 3500 give 15500, shown as
     * "15,500".
     */
    public static void updateTotal() {
        totalPrice = 0;
        Cursor data = dbHelper.getItems();
        // On an empty cursor isAfterLast is already true, so the loop runs zero times and the
        // total shows 0.
        data.moveToFirst();
        while (!data.isAfterLast()) {
            totalPrice += Integer.parseInt(data.getString(16));
            data.moveToNext();
        }
        DecimalFormat formatter = new DecimalFormat("###,###,###");
        BasketActivity.totalView.setText(formatter.format(totalPrice));
        // An empty basket sets the signal text, and the watcher registered in onCreate then
        // finishes the activity.
        if (data.getCount() < 1) {
            handlerView.setText("Finish");
        }
        data.close();
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basket);

        handlerView = findViewById(R.id.tvHandler);
        backButton = findViewById(R.id.ivBack);
        deleteButton = findViewById(R.id.tvDeleteBasket);
        titleView = findViewById(R.id.tvTitle);
        totalView = findViewById(R.id.tvTotal);
        recyclerView = findViewById(R.id.rvBasket);
        registerButton = findViewById(R.id.btnRegisterOrder);

        titleView.setText("سبد خرید");

        // The list is static and outlives the activity, so it is cleared before the adapter is
        // built on it.
        basketItems.clear();
        dbHelper = new BasketDatabase(this);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // Removes every row of tbl_basket, then closes the screen.
                db.execSQL(" DELETE FROM tbl_basket");
                Helpers.playSound(BasketActivity.this, R.raw.delete_alarm);
                Toast.makeText(BasketActivity.this, "سبد خرید حذف شد!", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BasketActivity.this, SelectTimeActivity.class);
                startActivity(intent);
            }
        });

        // The adapter holds the same basketItems list, so filling it below and calling
        // notifyDataSetChanged is enough to show the rows.
        adapter = new BasketAdapter(basketItems, BasketActivity.this);
        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        // This is the same sum as updateTotal, but it also fills basketItems. Columns 0 to 16 are
        // passed in order, so the BasketItem parameter order must match the table's column order.
        totalPrice = 0;
        basketItems.clear();
        Cursor data = dbHelper.getItems();
        data.moveToFirst();
        while (!data.isAfterLast()) {
            totalPrice += Integer.parseInt(data.getString(16));
            basketItems.add(new BasketItem(data.getString(0), data.getString(1),
                    data.getString(2), data.getString(3), data.getString(4),
                    data.getString(5), data.getString(6), data.getString(7),
                    data.getString(8), data.getString(9), data.getString(10),
                    data.getString(11), data.getString(12), data.getString(13),
                    data.getString(14), data.getString(15), data.getString(16)
            ));
            data.moveToNext();
        }
        data.close();
        adapter.notifyDataSetChanged();

        DecimalFormat formatter = new DecimalFormat("###,###,###");
        BasketActivity.totalView.setText(formatter.format(totalPrice));

        // Finishes when the text becomes exactly "Finish", which only updateTotal writes. The fill
        // in onCreate never writes it, so a basket that is empty on opening stays on screen.
        handlerView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().equals("Finish")) {
                    finish();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
