/*
 * Uses the owning response listener only to reach its activity for startActivity.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Wrong-code dialog button that opens the dialer with the support number.
 */
public class ContactSupportListener implements DialogInterface.OnClickListener {
    public final VerifyCodeResponseListener owner;

    public ContactSupportListener(VerifyCodeResponseListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // ACTION_DIAL only opens the dialer with the number filled in. The user still places the
        // call, so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:09000000000"));
        owner.activity.startActivity(intent);
    }
}
