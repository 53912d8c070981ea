/*
 * Loads the user's profile and lets them edit first name, last name and WhatsApp number. onCreate
 * reads the user id from the default SharedPreferences, shows a loading dialog and sends a Volley
 * GET for the profile, handing this activity to ProfileResponseListener and ProfileErrorListener.
 * The save button validates the three inputs in order. When all of them pass, it shows a fresh
 * loading dialog and POSTs the values to the same URL through ProfileUpdateRequest.
 */
package com.norvitor.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.volley.toolbox.Volley;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import app.ui.LoadingDialog;
import app.ui.ProfileErrorListener;
import app.ui.ProfileRequest;
import app.ui.ProfileResponseListener;
import app.ui.ProfileUpdateErrorListener;
import app.ui.ProfileUpdateListener;
import app.ui.ProfileUpdateRequest;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import studio.carbonylgroup.textfieldboxes.ExtendedEditText;
import studio.carbonylgroup.textfieldboxes.TextFieldBoxes;

public class ProfileActivity extends AppCompatActivity {

    public TextView saveButton;
    public ImageView backIcon;      //Toolbar Items
    public ImageView searchIcon;
    public TextView titleView;
    public ConstraintLayout basketLayout;

    public ExtendedEditText firstNameInput;
    public TextFieldBoxes firstNameBox;         //First Name Items

    public ExtendedEditText lastNameInput;
    public TextFieldBoxes lastNameBox;       //Last Name Items

    public ExtendedEditText whatsAppInput;
    public TextFieldBoxes whatsAppBox;       //WhatsApp Items

    /**
     * Default SharedPreferences, read once in onCreate.
     */
    public SharedPreferences preferences;
    public String token;
    /**
     * Appended to both request URLs.
     */
    public String userId;

    /**
     * Reassigned to a new dialog on each save attempt, so it refers to the latest one shown.
     */
    public LoadingDialog progressDialog;

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        ProfileActivity.this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        //Loading Toolbar Items
        backIcon = (ImageView) findViewById(R.id.ivBack);                                           //Toolbar backIcon
        searchIcon = (ImageView) findViewById(R.id.ivSearch);                                       //Toolbar searchIcon
        basketLayout = (ConstraintLayout) findViewById(R.id.clBasket);                              //Toolbar Basket Layout
        titleView = (TextView) findViewById(R.id.tvTitle);                                          //Toolbar title

        //Load First Name TextBox
        firstNameBox = (TextFieldBoxes) findViewById(R.id.tfbFirstName);

        //Load Last Name TextBox
        lastNameBox = (TextFieldBoxes) findViewById(R.id.tfbLastName);

        //Load WhatsApp TextBox
        whatsAppBox = (TextFieldBoxes) findViewById(R.id.tfbWhatsApp);

        //Load Inputs
        firstNameInput = (ExtendedEditText) findViewById(R.id.txtFirstName);    //FirstName Input
        lastNameInput = (ExtendedEditText) findViewById(R.id.txtLastName);  //Last Name Input
        whatsAppInput = (ExtendedEditText) findViewById(R.id.txtWhatsApp);  //WhatsApp Input
        //End Of Load Inputs

        saveButton = (TextView) findViewById(R.id.btnSaveChange);               //Save Button

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Both lookups fall back to "DEF" when the key is absent, so with no stored UserID the URL
        // ends in /DEF.
        token = preferences.getString("Token", "DEF");
        userId = preferences.getString("UserID", "DEF");

        // This page has no basket or search, so only the back icon and the title remain in the
        // toolbar.
        basketLayout.setVisibility(View.GONE);                         //in this page, toolbar basket button is gone
        searchIcon.setVisibility(View.GONE);                          //in this page, toolbar search button is gone

        titleView.setText("ویرایش پروفایل");

        progressDialog = new LoadingDialog(ProfileActivity.this);
        // A tap outside cannot dismiss the dialog, and the transparent background leaves only the
        // dialog's own content visible.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Shown before the request is queued; this activity does not dismiss it itself.
        progressDialog.show();

        //load profile
        RequestQueue queue = Volley.newRequestQueue(ProfileActivity.this);
        String url = "https://shop.example/api/user/profile/" + userId;
        Request profileRequest = new ProfileRequest(ProfileActivity.this, Request.Method.GET, url,
                new ProfileResponseListener(ProfileActivity.this),
                new ProfileErrorListener(ProfileActivity.this));

        // 0 ms initial timeout, one retry and a backoff multiplier of 1.
        profileRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(0, 1, 1f));

        queue.add(profileRequest);

        //Back Button to back on last page
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfileActivity.this.finish();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inputs are checked in order and only the first failure is marked: an empty first
                // name, then an empty last name, then the number.
                String firstName = firstNameInput.getText().toString();
                String lastName = lastNameInput.getText().toString();
                String whatsApp = whatsAppInput.getText().toString();

                //Validation
                if (firstName.isEmpty()) {
                    firstNameBox.setError("لطفا نام را وارد کنید", true);
                } else if (lastName.isEmpty()) {
                    lastNameBox.setError("لطفا نام خانوادگی را وارد کنید", true);
                } else if (!whatsApp.matches("(0)?9\\d{9}")) {
                    whatsAppBox.setError("لطفا شماره را درست وارد کنید", true);
                } else {
                    // A new dialog replaces the field's reference to the one created in onCreate.
                    progressDialog = new LoadingDialog(ProfileActivity.this);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    progressDialog.show();

                    //declare request queue
                    RequestQueue queue = Volley.newRequestQueue(ProfileActivity.this);

                    //declare profile update url
                    String url = "https://shop.example/api/user/profile/" + userId;

                    //declare profile update request
                    Request updateRequest = new ProfileUpdateRequest(ProfileActivity.this, Request.Method.POST, url,
                            new ProfileUpdateListener(ProfileActivity.this, firstName, lastName, whatsApp),
                            new ProfileUpdateErrorListener(ProfileActivity.this),
                            firstName, lastName, whatsApp);

                    // Same retry policy as the profile load.
                    updateRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(0, 1, 1f));

                    queue.add(updateRequest);
                }
            }
        });
    }
}
