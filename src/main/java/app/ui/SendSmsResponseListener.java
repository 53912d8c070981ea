/*
 * Handles the reply to the SMS request. A reply whose status is "success" has its "name" and
 * "fname" values stored as FirstName and LastName. The screen then switches to code entry: a new
 * countdown starts, the code field is enabled and the timer row replaces the resend row. Any other
 * status shows an alert with a retry button. A reply that is not valid JSON or lacks a key is only
 * logged.
 */
package app.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.norvitor.app.CheckCodeActivity;

import org.json.JSONObject;

public class SendSmsResponseListener implements com.android.volley.Response.Listener<String> {
    public final CheckCodeActivity activity;

    public SendSmsResponseListener(CheckCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String responseString) {
        // Dismissed before parsing, so the dialog closes even when the reply cannot be read.
        this.activity.progressDialog.dismiss();
        try {
            JSONObject responseObject = new JSONObject(responseString);
            if (responseObject.getString("status").equals("success")) {
                String firstName = responseObject.getString("name");
                String lastName = responseObject.getString("fname");
                // Sets the activity's shared preferences field, which VerifyCodeResponseListener
                // later edits without assigning it.
                this.activity.preferences = PreferenceManager.getDefaultSharedPreferences(this.activity);
                SharedPreferences.Editor preferencesEditor = this.activity.preferences.edit();
                preferencesEditor.putString("FirstName", firstName);
                preferencesEditor.putString("LastName", lastName);
                preferencesEditor.apply();
                this.activity.timer = new CheckCodeCountdownTimer(this.activity, 90000, 1000);
                this.activity.timer.start();
                this.activity.codeInput.setEnabled(true);
                this.activity.timerLayout.setVisibility(android.view.View.VISIBLE);
                this.activity.resendLayout.setVisibility(android.view.View.GONE);
                // Returns so the success path never reaches the failure alert below.
                return;
            }
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this.activity);
            builder.setMessage("به دلیل مشکلات فنی پیامک برای شما ارسال نشد!");
            builder.setPositiveButton("تلاش مجدد", new SendSmsRetryClickListener(this));
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
