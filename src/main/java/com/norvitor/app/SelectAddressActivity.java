/*
 * Loads the user's saved addresses from the server, lets the user pick one and passes the choice
 * to FinalActivity through default shared preferences. onCreate clears the shared address list,
 * shows a loading dialog and queues a GET for the UserID stored in preferences. Separate listener
 * objects that receive this activity handle the response and errors. The choice arrives through
 * three static selected fields, which the register button checks before launching. A static
 * handler TextView lets other code close this screen by setting its text to Finish.
 */
package com.norvitor.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;

import java.util.ArrayList;

import app.ui.AddressSelectAdapter;
import app.ui.AddressItem;
import app.ui.AddressSelectRequest;
import app.ui.AddressSelectResponseListener;
import app.ui.ErrorResponseListener;
import app.ui.LoadingDialog;

import com.android.volley.toolbox.Volley;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class SelectAddressActivity extends AppCompatActivity {

    public ImageView backButton, searchIcon;
    public ConstraintLayout basketLayout;
    public TextView titleView;

    public RecyclerView addressList;
    /**
     * Static, so these can be reached without an activity reference. They refer to the most
     * recently created instance.
     */
    public static RelativeLayout emptyLayout;
    public static AddressSelectAdapter addressAdapter;
    public static ArrayList<AddressItem> addresses = new ArrayList<>();

    public ImageView addAddressButton;
    public TextView registerAddressButton;

    /**
     * Watched in onCreate: setting its text to exactly Finish closes the activity.
     */
    public static TextView addressHandlerView;

    public String UserID, Token, DefaultAddressID;

    public SharedPreferences preferences;

    public LoadingDialog progressDialog;

    /**
     * Static selection state. All three must be non-empty before the register button proceeds, and
     * they are reset once FinalActivity has been started.
     */
    public static String selectedAddressId = "";
    public static String selectedAddressRegionId = "";
    public static String selectedAddress = "";

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        SelectAddressActivity.this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address);

        addressHandlerView = findViewById(R.id.tvHandler);
        backButton = findViewById(R.id.ivBack);
        searchIcon = findViewById(R.id.ivSearch);
        basketLayout = findViewById(R.id.clBasket);
        titleView = findViewById(R.id.tvTitle);
        addAddressButton = findViewById(R.id.ivAddAddress);
        registerAddressButton = findViewById(R.id.btnRegisterAddress);
        addressList = findViewById(R.id.rvAddresses);
        emptyLayout = findViewById(R.id.rlEmpty);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        Token = preferences.getString("Token", "DEF");
        // With no saved UserID, the default DEF ends up in the request URL.
        UserID = preferences.getString("UserID", "DEF");
        DefaultAddressID = preferences.getString("DefaultAddressID", "DEF");
        preferences.getString("DefaultAddressTitle", "DEF");
        preferences.getString("DefaultAddressAddress", "DEF");

        // The list is static, so it is cleared before the request to keep an earlier instance's
        // entries out of the new results.
        addresses.clear();

        // This screen has no basket shortcut or search.
        basketLayout.setVisibility(View.GONE);
        searchIcon.setVisibility(View.GONE);
        titleView.setText("انتخاب آدرس");

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectAddressActivity.this.finish();
            }
        });

        addAddressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectAddressActivity.this, AddressAddNewActivity.class);
                preferences = PreferenceManager.getDefaultSharedPreferences(SelectAddressActivity.this);
                SharedPreferences.Editor editor = preferences.edit();
                // Records which screen opened the next one. This activity finishes right after, so
                // coming back means starting a new instance.
                editor.putString("BackTo", "SelectAddressActivity");
                editor.apply();
                startActivity(intent);
                SelectAddressActivity.this.finish();
            }
        });

        registerAddressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If any of the three is still empty, no address counts as chosen.
                if (selectedAddressId.equals("") || selectedAddressRegionId.equals("") || selectedAddress.equals("")) {
                    Toast.makeText(SelectAddressActivity.this, "لطفا آدرس مورد نظر را انتخاب کنید", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(SelectAddressActivity.this, FinalActivity.class);
                    preferences = PreferenceManager.getDefaultSharedPreferences(SelectAddressActivity.this);
                    SharedPreferences.Editor editor = preferences.edit();
                    // apply() updates the in-memory preferences at once and writes to disk later,
                    // so FinalActivity, started right after, can read the values.
                    editor.putString("selectedAddressID", selectedAddressId);
                    editor.putString("selectedAddressRegionID", selectedAddressRegionId);
                    editor.putString("selectedAddress", selectedAddress);
                    editor.apply();
                    startActivity(intent);
                    // Reset after launching while this activity stays open, so coming back here
                    // means choosing an address again.
                    selectedAddressId = "";
                    selectedAddressRegionId = "";
                    selectedAddress = "";
                }
            }
        });

        addressAdapter = new AddressSelectAdapter(addresses, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        addressList.setLayoutManager(layoutManager);
        addressList.setAdapter(addressAdapter);

        // Shown before the request is queued, and outside taps do not dismiss it.
        progressDialog = new LoadingDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.show();
        RequestQueue queue = Volley.newRequestQueue(this);
        // The user id is appended as the last path segment.
        String getAddressListUrl = "https://shop.example/api/user/address/" + UserID;
        // The request and both listeners receive this activity along with the method and URL.
        AddressSelectRequest addressListRequest = new AddressSelectRequest(this, Request.Method.GET, getAddressListUrl,
                new AddressSelectResponseListener(this), new ErrorResponseListener(this));
        addressListRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(addressListRequest);

        addressHandlerView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Compared against the whole text, so only the exact value Finish calls finish().
                if (s.toString().equals("Finish")) {
                    SelectAddressActivity.this.finish();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }
}
