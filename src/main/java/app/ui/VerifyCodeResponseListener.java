/*
 * Handles the reply to the code check. On success it saves the token, the user object's id and a
 * "CheckTime" marker, then finishes CheckCodeActivity and opens SplashActivity or
 * RegisterActivity, depending on the FirstName stored after the SMS step. On failure it shows a
 * three-button alert whose listeners each receive this object. Invalid JSON or a missing key is
 * only logged.
 */
package app.ui;

import android.content.Intent;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;

import com.norvitor.app.CheckCodeActivity;
import com.norvitor.app.RegisterActivity;
import com.norvitor.app.SplashActivity;

import org.json.JSONObject;

/**
 * When status is "true", stores the token and user id and moves on. Otherwise offers retry,
 * support or exit.
 */
public class VerifyCodeResponseListener implements com.android.volley.Response.Listener<String> {
  public final CheckCodeActivity activity;

  public VerifyCodeResponseListener(CheckCodeActivity checkCodeActivity) {
    this.activity = checkCodeActivity;
  }

  @Override
  public void onResponse(String response) {
    // Dismissed before parsing, so the dialog closes even if the reply cannot be read.
    this.activity.progressDialog.dismiss();
    try {
      JSONObject jsonObject = new JSONObject(response);
      // Android's getString coerces, so a JSON boolean true also compares equal to "true".
      if (jsonObject.getString("status").equals("true")) {
        String token = jsonObject.getString("token");
        String user = jsonObject.getString("user");
        // "user" is taken as JSON text and parsed again to read its id.
        String userId = new JSONObject(user).getString("id");
        // activity.preferences must already be assigned, for example by SendSmsResponseListener;
        // it is used here without a check.
        SharedPreferences.Editor editor = this.activity.preferences.edit();
        editor.putString("CheckTime", "Second");
        editor.putString("Token", token);
        editor.putString("UserID", userId);
        // apply() updates the in-memory preferences at once, so the next activity sees these
        // values.
        editor.apply();
        // FirstName holds the "name" value from the SMS reply. If the server sent JSON null there,
        // Android's getString stored the text "null", which the test below sends to registration.
        this.activity.firstName = this.activity.preferences.getString("FirstName", "DEF");
        // A missing first name reads as "DEF", which is neither "null" nor empty, so it goes to
        // SplashActivity. Only "null" or "" leads to RegisterActivity.
        Intent intent = !this.activity.firstName.equals("null") && !this.activity.firstName.equals("")
            ? new Intent(this.activity, SplashActivity.class)
            : new Intent(this.activity, RegisterActivity.class);
        // The next activity starts before this one finishes, and finishing takes CheckCodeActivity
        // off the back stack, so back from the next screen does not return to code entry.
        this.activity.startActivity(intent);
        this.activity.finish();
      } else {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setMessage("کد را اشتباه وارد کرده اید . دوباره تلاش کنید یا با پشتیبانی تماس بگیرید");
        // Each label is paired with its listener: retry clears the code, then
        // support, then exit.
        builder.setPositiveButton("تلاش مجدد", new ClearTextListener(this));
        builder.setNegativeButton("تماس با پشتیبانی", new ContactSupportListener(this));
        builder.setNeutralButton("خروج", new FinishOnClickListener(this));
        builder.create().show();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
