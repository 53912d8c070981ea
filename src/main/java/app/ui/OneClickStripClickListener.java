/*
 * On a tap, copies the one-click product's fifteen catalogue fields into the default shared
 * preferences under "OnClick..." keys, then opens an OrderDialog for it. The listener reaches the
 * preferences through the adapter's context and stores them in the adapter's preferences field.
 * OrderDialog is built only after the keys are applied, so it has them to read. count and total
 * are not stored.
 */
package app.ui;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

public class OneClickStripClickListener implements View.OnClickListener {
    public final OneClickStripAdapter owner;
    public final OneClickStripItem data;

    public OneClickStripClickListener(OneClickStripAdapter owner, OneClickStripItem data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void onClick(View view) {
        // Fetched again on every click from the adapter's context, and kept in the adapter's
        // field.
        owner.preferences = PreferenceManager.getDefaultSharedPreferences(owner.context);
        SharedPreferences.Editor perfEditor = owner.preferences.edit();
        perfEditor.putString("OnClickID", data.id);
        perfEditor.putString("OnClickCatID", data.catId);
        perfEditor.putString("OnClickVendorID", data.vendorId);
        perfEditor.putString("OnClickVendorFullName", data.vendorFullName);
        perfEditor.putString("OnClickVendorShopName", data.vendorShopName);
        perfEditor.putString("OnClickTitle", data.title);
        perfEditor.putString("OnClickAction", data.action);
        perfEditor.putString("OnClickPrice", data.price);
        perfEditor.putString("OnClickMax", data.max);
        perfEditor.putString("OnClickDes", data.des);
        perfEditor.putString("OnClickImage", data.image);
        perfEditor.putString("OnClickGallery", data.gallery);
        perfEditor.putString("OnClickShow", data.show);
        perfEditor.putString("OnClickPriority", data.priority);
        perfEditor.putString("OnClickPopular", data.popular);
        // apply() updates the in-memory values at once, so the dialog created next can read these
        // keys before the disk write finishes.
        perfEditor.apply();
        Dialog orderDialog = new OrderDialog(owner.context);
        orderDialog.show();
        // Set after show(); from then on a touch outside the dialog does not cancel it.
        orderDialog.setCanceledOnTouchOutside(false);
    }
}
