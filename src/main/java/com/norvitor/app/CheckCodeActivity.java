package com.norvitor.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.CheckCodeCountdownTimer;
import app.ui.LoadingDialog;
import app.ui.SmsCallback;
import app.ui.SmsReceiver;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Shows the number the code was sent to, the code field, a 90 second countdown and, once it runs
 * out, the resend control. The code field is filled from an incoming SMS.
 */
public class CheckCodeActivity extends AppCompatActivity {
    public SharedPreferences preferences;
    public String mobile, firstName;
    public LoadingDialog progressDialog;
    public TextView phoneView, counterView;
    public EditText codeInput;
    public LinearLayout timerLayout, resendLayout;
    public CheckCodeCountdownTimer timer;

    /** The SmsReceiver callback that leads an incoming code to this screen's code field. */
    public static class SmsCodeCallback implements SmsCallback {
        public final CheckCodeActivity activity;

        public SmsCodeCallback(CheckCodeActivity activity) {
            this.activity = activity;
        }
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
        setContentView(R.layout.activity_check_code);
        phoneView = findViewById(R.id.tvPhone);
        codeInput = findViewById(R.id.txtCode);
        timerLayout = findViewById(R.id.llTimer);
        counterView = findViewById(R.id.tvCounter);
        resendLayout = findViewById(R.id.llResend);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        mobile = preferences.getString("Mobile", "DEF");
        phoneView.setText(mobile);

        SmsReceiver.callback = new SmsCodeCallback(this);
        timer = new CheckCodeCountdownTimer(this, 90000, 1000);
        timer.start();
    }
}
