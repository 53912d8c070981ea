/*
 * Shows a dialog built from the dialog_access_denied layout with two ways out, the back key and
 * the yes button. Both dismiss the dialog and then set SplashActivity's static tvHandler text to
 * "Finish", so SplashActivity gets the same signal however the user leaves.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norvitor.app.R;
import com.norvitor.app.SplashActivity;
import com.manojbhadane.QButton;

public class AccessDeniedDialog extends Dialog {
    public QButton yesButton;

    public AccessDeniedDialog(Context context) {
        super(context);
    }

    @Override
    public void onBackPressed() {
        // Dismissing before signalling follows the same order as the yes button, so both exits
        // leave the same state.
        dismiss();
        SplashActivity.tvHandler.setText("Finish");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_access_denied);
        TextView text_Title=(TextView)findViewById(R.id.tvDialogTitle);
        EditText txtDes=(EditText)findViewById(R.id.txtDes);

        //Button Yes Function....
        yesButton=(QButton)findViewById(R.id.btnYES);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccessDeniedDialog.this.dismiss();
                SplashActivity.tvHandler.setText("Finish");
            }

        });


    }


}
