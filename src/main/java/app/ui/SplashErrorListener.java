/*
 * Reacts to a failed splash-screen request by hiding the splash progress and asking the user, in
 * an alert dialog, to retry or exit.
 */
package app.ui;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.norvitor.app.SplashActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class SplashErrorListener implements Response.ErrorListener {

    public final SplashActivity activity;

    public SplashErrorListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        activity.splashProgress.hide();
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("دریافت اطلاعات با مشکل مواجه شد");
        builder.setPositiveButton("تلاش مجدد", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Finishing and then starting the activity's own intent replaces this
                // SplashActivity with a new instance, which goes through its creation again.
                activity.finish();
                activity.startActivity(activity.getIntent());
            }
        });
        builder.setNegativeButton("خروج", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Exit finishes only this activity.
                activity.finish();
            }
        });

        builder.create().show();
    }
}
