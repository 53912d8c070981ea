/*
 * Builds its content in onCreate, so the title bar is dropped and the indicator view is set the
 * first time the dialog is shown.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.wang.avi.AVLoadingIndicatorView;

/** The wait dialog shown while a request runs: a loading indicator and nothing else. */
public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new AVLoadingIndicatorView(getContext()));
    }
}
