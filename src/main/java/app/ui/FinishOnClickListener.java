package app.ui;

import android.content.DialogInterface;

/**
 * Dialog button handler that finishes the activity held by the owning VerifyCodeResponseListener.
 */
public class FinishOnClickListener implements DialogInterface.OnClickListener {

    public final VerifyCodeResponseListener owner;

    public FinishOnClickListener(VerifyCodeResponseListener checkCodeResponseListener) {
        this.owner = checkCodeResponseListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.activity.finish();
    }
}
