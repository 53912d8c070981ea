package app.ui;

import android.content.DialogInterface;

import com.norvitor.app.CheckCodeActivity;

/**
 * Any request error closes the progress dialog and offers a single button that closes the screen.
 */
public class CheckCodeErrorListener2 implements com.android.volley.Response.ErrorListener {
    public final CheckCodeActivity activity;

    public CheckCodeErrorListener2(CheckCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        activity.progressDialog.dismiss();
        m.b.c.g.a builder = new m.b.c.g.a(activity);
        builder.a.g = "به دلیل بروز مشکل در شبکه اینترنت درخواست شما انجام نشد";
        builder.a.h = "خروج";
        // The screen is finished only from this button.
        builder.a.i = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
            }
        };
        builder.a().show();
    }
}
