/*
 * Collects the customer's mobile number and checks, in order, that it is non-empty, has the right
 * pattern and that the terms box is ticked. It then makes sure RECEIVE_SMS is held and posts the
 * number to the SendSms endpoint. On a success reply it stores the returned names and the number
 * under the preference keys FinalActivity reads, then replaces itself with CheckCodeActivity. When
 * the permission is missing, control passes to the Dexter listener built with this activity;
 * failure and retry dialogs also get listeners built from this activity or its response listener.
 */
package com.norvitor.app;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import app.volley.toolbox.StringRequest;
import com.karumi.dexter.Dexter;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.toolbox.Volley;

import app.ui.GetMobileErrorListener;
import app.ui.PermissionListener;
import app.ui.GetMobileRetryClickListener;
import app.ui.LoadingDialog;

import org.json.JSONObject;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import studio.carbonylgroup.textfieldboxes.ExtendedEditText;
import studio.carbonylgroup.textfieldboxes.TextFieldBoxes;

public class GetMobileActivity extends AppCompatActivity {
    public TextFieldBoxes phoneBox;
    public ExtendedEditText phoneInput;
    public TextView getCodeButton, readProtocolButton, supportPhoneButton;
    public CheckBox protocolCheck;
    public SharedPreferences preferences;
    public LoadingDialog progressDialog;
    /**
     * Holds the last text taken from the input when the get-code button was tapped.
     */
    public String phone;

    @Override
    public void attachBaseContext(Context newBase) {
        // Lets ViewPump interceptors apply to views inflated by this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_mobile);

        phoneBox = findViewById(R.id.tfbPhone);
        phoneInput = findViewById(R.id.txtPhone);
        getCodeButton = findViewById(R.id.btnGetCode);
        readProtocolButton = findViewById(R.id.btnReadProtocol);
        protocolCheck = findViewById(R.id.cbProtocol);
        supportPhoneButton = findViewById(R.id.tvSupportPhone);

        getCodeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each failed check sets an error on the box and stops, so no request is sent.
                phone = phoneInput.getText().toString();
                if (phone.equals("")) {
                    phoneBox.setError("لطفا شماره را وارد کنید", true);
                }
                else {
                    // An optional 0, then 9, then nine digits across the whole string:
                    // "09123456789" and "9123456789" pass, "0912345678" fails.
                    if (phone.matches("(0)?9\\d{9}")) {
                        if (protocolCheck.isChecked()) {
                            // Runtime permissions exist only from API 23; below that the
                            // permission comes with the install, so the request is sent directly.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (checkSelfPermission(Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED) {
                                    // Asks for RECEIVE_SMS through Dexter with callbacks on the
                                    // calling thread; the SMS request is not sent from this
                                    // branch.
                                    Dexter.withActivity(GetMobileActivity.this)
                                            .withPermissions(
                                                    Manifest.permission.RECEIVE_SMS)
                                            .withListener(new PermissionListener(GetMobileActivity.this))
                                            .withErrorListener(new GetMobileErrorListener(GetMobileActivity.this))
                                            .onSameThread()
                                            .check();
                                } else requestSms(phone);
                            } else requestSms(phone);
                        }
                        else phoneBox.setError("شما قوانین و مقررات را قبول نکرده اید", true);
                    }
                    else phoneBox.setError("لطفا شماره را درست وارد کنید", true);
                }
            }
        });
        readProtocolButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens the terms page in whatever app handles a VIEW intent for the URL.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop-site.example/terms-and-conditions/"));
                startActivity(i);
            }
        });
        supportPhoneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // ACTION_DIAL only fills in the dialer, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:09000000000"));
                startActivity(intent);
            }
        });
    }

    /** The SendSms response listener; its dialog buttons are handed this listener. */
    public interface ResponseHandler extends Response.Listener<String> {
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * phoneNumber is final so the anonymous listeners and getParams can use it.
     */
    public void requestSms(final String phoneNumber){
        progressDialog = new LoadingDialog(this);
        progressDialog.show();
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        RequestQueue queue = Volley.newRequestQueue(this);
        String url = "https://shop-api.example/api/SendSms";
        Response.Listener<String> listener = new ResponseHandler() {
            @Override
            public void onResponse(String response) {
                // Dismissed first so the dialog closes on every path, including parse failures.
                progressDialog.dismiss();
                try {
                    JSONObject object = new JSONObject(response);
                    // getString throws JSONException when a key is missing, which the catch below
                    // handles.
                    if (object.getString("status").equals("success")) {
                        String firstName = object.getString("name");
                        String lastName = object.getString("fname");
                        preferences = PreferenceManager.getDefaultSharedPreferences(GetMobileActivity.this);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("FirstName", firstName);
                        editor.putString("LastName", lastName);
                        editor.putString("Mobile", phoneNumber);
                        // The WhatsApp number is initialised to the same number, and FinalActivity
                        // later builds the customer chat link from it.
                        editor.putString("WhatsApp", phoneNumber);
                        editor.apply();
                        Intent intent = new Intent(GetMobileActivity.this, CheckCodeActivity.class);
                        startActivity(intent);
                        // Finishing removes this screen, so going back from the code screen does
                        // not return here.
                        finish();
                    }
                    else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(GetMobileActivity.this);
                        builder.setMessage("به دلیل مشکلات فنی پیامک برای شما ارسال نشد!");
                        // Inside the anonymous class this is the listener instance, not the
                        // activity.
                        builder.setPositiveButton("تلاش مجدد", new GetMobileRetryClickListener(this));
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any network or server failure ends with a dialog whose only button closes the
                // activity.
                progressDialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(GetMobileActivity.this);
                builder.setMessage("به دلیل بروز مشکل در شبکه اینترنت درخواست شما انجام نشد");
                builder.setPositiveButton("خروج", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        };
        StringRequest sr = new StringRequest(Request.Method.POST, url, listener, errorListener) {

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The number is sent exactly as typed, as the single form field phone.
                params.put("phone", phoneNumber);

                return params;
            }
        };
        int socketTimeout = 0;
        // Initial timeout of 0 ms, one retry, backoff multiplier 1.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
        sr.setRetryPolicy(policy);
        queue.add(sr);
    }
}
