/*
 * Given to the retry button of SendSmsResponseListener's alert. onClick is empty, so tapping the
 * button only lets the dialog close.
 */
package app.ui;

import android.content.DialogInterface;

/**
 * Click handler with no action. The owner argument is not kept.
 */
public class SendSmsRetryClickListener implements DialogInterface.OnClickListener {
    public SendSmsRetryClickListener(SendSmsResponseListener owner) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
