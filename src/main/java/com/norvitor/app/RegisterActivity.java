/*
 * Collects a first and last name and posts them, with the mobile number saved in default shared
 * preferences, to the user-creation endpoint. On a success status it stores the returned id and
 * names and hands off to SplashActivity. The register listener checks the two fields, shows a
 * loading dialog and queues the POST. Either callback dismisses that dialog first, then saves the
 * user or shows a dialog. After saving, notifyNewCustomer queues a separate message announcing the
 * customer, whose outcome the screen ignores. mobile must be read in onCreate before any submit,
 * because getParams and the notification both read it.
 */
package com.norvitor.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import app.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import app.ui.DialClickListener;
import app.ui.FinishClickListener;
import app.ui.LoadingDialog;
import app.ui.NoOpClickListener;

import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import studio.carbonylgroup.textfieldboxes.ExtendedEditText;
import studio.carbonylgroup.textfieldboxes.TextFieldBoxes;

public class RegisterActivity extends AppCompatActivity {

    /**
     * The boxes show the validation errors, and the inputs hold the text that onClick reads on
     * each press.
     */
    public TextFieldBoxes firstNameBoxes, lastNameBoxes;
    public ExtendedEditText firstNameInput, lastNameInput;
    public TextView registerButton, cancelButton;

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump, so views inflated for this activity pass through
        // its interceptor chain.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        // Back closes this screen directly instead of using the default back handling.
        RegisterActivity.this.finish();
    }

    /**
     * Read once in onCreate from the Mobile preference, with DEF when the key is absent. It is
     * sent as the phone field and used in the notification text.
     */
    public String mobile;
    public SharedPreferences preferences;
    /**
     * A new dialog is created on each valid submit, and whichever Volley callback runs dismisses
     * the instance held here.
     */
    public LoadingDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        firstNameBoxes = findViewById(R.id.tfbFirstName);
        lastNameBoxes = findViewById(R.id.tfbLastName);
        firstNameInput = findViewById(R.id.txtFirstName);
        lastNameInput = findViewById(R.id.txtLastName);

        registerButton = findViewById(R.id.btnRegister);
        cancelButton = findViewById(R.id.btnCancel);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        preferences.getString("Token", "DEF");
        preferences.getString("FirstName", "DEF");
        preferences.getString("LastName", "DEF");
        mobile = preferences.getString("Mobile", "DEF");

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterActivity.this.finish();
            }
        });

        // An anonymous SubmitClickListener, so that inside onClick this refers to the listener and
        // can be passed to SubmitResponseListener. The activity's fields are still reached through
        // the enclosing instance.
        registerButton.setOnClickListener(new SubmitClickListener(this) {
            @Override
            public void onClick(View v) {
                String firstName = firstNameInput.getText().toString();
                String lastName = lastNameInput.getText().toString();
                // Checks run in order and only test for an empty string. With both fields empty,
                // only the first-name error shows, and text made only of spaces passes.
                if (firstName.equals("")) {
                    firstNameBoxes.setError("نام را وارد کنید", true);
                } else if (lastName.equals("")) {
                    lastNameBoxes.setError("نام خانوادگی را وارد کنید", true);
                } else {
                    // The dialog is shown before the request is queued, and
                    // setCanceledOnTouchOutside(false) keeps outside taps from dismissing it while
                    // the request runs.
                    progressDialog = new LoadingDialog(RegisterActivity.this);
                    progressDialog.show();
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // Each valid submit creates and starts its own request queue.
                    RequestQueue queue = Volley.newRequestQueue(RegisterActivity.this);
                    String registerUrl = "https://shop.example/api/MakeUser";
                    // Inside this anonymous response listener, this is the SubmitResponseListener,
                    // which the three dialog button listeners below receive.
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, registerUrl, new SubmitClickListener.SubmitResponseListener(this) {
                        @Override
                        public void onResponse(String response) {
                            // Dismissed before parsing, so a malformed body that throws into the
                            // catch below still leaves the screen usable.
                            progressDialog.dismiss();
                            try {
                                JSONObject jsonResponse = new JSONObject(response);
                                // getString throws JSONException when status is missing, so such a
                                // body is only logged. Any status value other than success opens
                                // the error dialog.
                                if (jsonResponse.getString("status").equals("success")) {
                                    String newID = jsonResponse.getString("id");
                                    String newFirstName = jsonResponse.getString("name");
                                    String newLastName = jsonResponse.getString("fname");
                                    // Example: a response with id 57, name A and fname B stores
                                    // UserID 57, FirstName A, LastName B and CheckTime Second.
                                    // apply() writes them asynchronously.
                                    preferences = PreferenceManager.getDefaultSharedPreferences(RegisterActivity.this);
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putString("CheckTime", "Second");
                                    editor.putString("UserID", newID);
                                    editor.putString("FirstName", newFirstName);
                                    editor.putString("LastName", newLastName);
                                    editor.apply();

                                    // The two names are joined by one space, so A and B become "A
                                    // B". The call only queues a request and returns at once.
                                    notifyNewCustomer(newFirstName + " " + newLastName, mobile);

                                    // Finishing after startActivity removes this screen from the
                                    // back stack, so Back from the next screen does not return
                                    // here.
                                    Intent intent = new Intent(RegisterActivity.this, SplashActivity.class);
                                    startActivity(intent);
                                    RegisterActivity.this.finish();

                                } else {
                                    AlertDialog.Builder errorDialog = new AlertDialog.Builder(RegisterActivity.this);
                                    errorDialog.setMessage("خطا در عملیات . دوباره تلاش کنید یا با پشتیبانی تماس بگیرید");
                                    // Not cancelable, so the user must press one of the three
                                    // buttons to close it.
                                    errorDialog.setCancelable(false);
                                    errorDialog.setPositiveButton("تلاش مجدد", new NoOpClickListener(this));
                                    errorDialog.setNegativeButton("تماس با پشتیبانی", new DialClickListener(this));
                                    errorDialog.setNeutralButton("خروج", new FinishClickListener(this));
                                    errorDialog.create().show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Any error callback dismisses the loading dialog and offers a single
                            // button, which closes this activity.
                            progressDialog.dismiss();
                            AlertDialog.Builder noInternetDialog = new AlertDialog.Builder(RegisterActivity.this);
                            noInternetDialog.setMessage("به دلیل بروز مشکل در شبکه اینترنت درخواست شما انجام نشد");
                            noInternetDialog.setPositiveButton("خروج", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    RegisterActivity.this.finish();
                                }
                            });
                            noInternetDialog.create().show();
                        }
                    }) {
                        @Override
                        public Map<String, String> getParams() {
                            Map<String, String> params = new HashMap<>();
                            params.put("name", firstName);
                            params.put("fname", lastName);
                            params.put("phone", mobile);
                            return params;
                        }
                    };
                    stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    queue.add(stringRequest);
                }
            }
        });
    }

    /** The register button's listener; it hands itself to the MakeUser response listener. */
    public abstract static class SubmitClickListener implements View.OnClickListener {
        public final RegisterActivity activity;

        public SubmitClickListener(RegisterActivity activity) {
            this.activity = activity;
        }

        /** The MakeUser response listener; its dialog buttons reach the activity through outer. */
        public abstract static class SubmitResponseListener implements Response.Listener<String> {
            /**
             * The click listener that created this response listener, passed as this from inside
             * onClick.
             */
            public final SubmitClickListener outer;

            public SubmitResponseListener(SubmitClickListener outer) {
                this.outer = outer;
            }
        }
    }

    /**
     * Builds a multi-line text with the customer's name, mobile and a chat link, and posts it to a
     * bot sendMessage endpoint with a fixed channel as chat_id. Both callbacks are empty, so
     * success or failure changes nothing the user sees.
     */
    public void notifyNewCustomer(String customerName, String customerMobile) {
        // substring(1) drops the mobile's first character before the link prefix, so 01234 gives a
        // link ending in 1234. An empty mobile throws StringIndexOutOfBoundsException here, before
        // any request is queued.
        String newCustomerNotifyMessage = "مشتری جدید به فروشگاه نمونه پیوست" + "\n" +
                "نام مشتری :  " + customerName + "\n" +
                "شماره تماس :  " + customerMobile + "\n" +
                "ارتباط با واتساپ :  " + "\n" +
                "wa.me/98" + customerMobile.substring(1);

        // A fresh queue again, and the request is only queued, so the caller goes straight on to
        // start SplashActivity.
        RequestQueue queue = Volley.newRequestQueue(RegisterActivity.this);
        String sendMessageUrl = "https://tapi.bale.ai/botYOUR_BOT_TOKEN/sendMessage";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, sendMessageUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // chat_id and text are the only two parameters getParams returns.
                params.put("chat_id", "@example_channel");
                params.put("text", newCustomerNotifyMessage);
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(stringRequest);
    }
}
