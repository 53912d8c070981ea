/*
 * Handles a tap on a search result card. It copies fifteen of the item's fields into default
 * shared preferences under one of two key prefixes, and leaves out count and total. It then either
 * shows OrderDialog or starts DetailActivity with an intent that carries no extras, so the next
 * screen has only these keys to read. The only adapter members it uses are context and the
 * preferences field, which it overwrites.
 */
package app.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.norvitor.app.DetailActivity;

/**
 * Saves every field of the clicked item to default shared preferences, then opens a screen that
 * depends on the item's action.
 */
public class SearchProductClickListener implements View.OnClickListener {

    /**
     * Supplies the context for preferences, the dialog and the intent.
     */
    public final SearchProductAdapter host;
    /**
     * The item bound when this listener was made. A later bind of the same card replaces the
     * listener rather than changing this field.
     */
    public final SearchProductItem item;

    public SearchProductClickListener(SearchProductAdapter host,SearchProductItem item){

        this.host = host;
        this.item = item;

    }

    @Override
    public void onClick(View view) {

        // "one_click" items are written under "OnClick" keys and open an order dialog. Every other
        // action uses "Product" keys and opens DetailActivity. The two key sets never overwrite
        // each other.
        if(item.action.equals("one_click")){
            // Replaces the adapter's preferences field as a side effect.
            host.preferences = PreferenceManager.getDefaultSharedPreferences(host.context);
            SharedPreferences.Editor editor = host.preferences.edit();
            // putString with a null value removes the key, so a null field clears what an earlier
            // tap stored rather than leaving it behind.
            editor.putString("OnClickID",item.id);
            editor.putString("OnClickCatID",item.catId);
            editor.putString("OnClickVendorID",item.vendorId);
            editor.putString("OnClickVendorFullName",item.vendorFullName);
            editor.putString("OnClickVendorShopName",item.vendorShopName);
            editor.putString("OnClickTitle",item.title);
            editor.putString("OnClickAction",item.action);
            editor.putString("OnClickPrice",item.price);
            editor.putString("OnClickMax",item.max);
            editor.putString("OnClickDes",item.des);
            editor.putString("OnClickImage",item.image);
            editor.putString("OnClickGallery",item.gallery);
            editor.putString("OnClickShow",item.show);
            editor.putString("OnClickPriority",item.priority);
            editor.putString("OnClickPopular",item.popular);
            // apply() updates the in-memory preferences at once and writes to disk later, so the
            // dialog opened next already sees these values.
            editor.apply();
            OrderDialog dialog = new OrderDialog(host.context);
            dialog.show();
            // Called after show; from then on a touch outside the dialog does not close it. Back
            // can still cancel it, because the dialog stays cancelable.
            dialog.setCanceledOnTouchOutside(false);
        }
        else{
            host.preferences = PreferenceManager.getDefaultSharedPreferences(host.context);
            SharedPreferences.Editor editor = host.preferences.edit();
            editor.putString("ProductID",item.id);
            editor.putString("ProductCatID",item.catId);
            editor.putString("ProductVendorID",item.vendorId);
            editor.putString("ProductVendorFullName",item.vendorFullName);
            editor.putString("ProductVendorShopName",item.vendorShopName);
            editor.putString("ProductTitle",item.title);
            editor.putString("ProductAction",item.action);
            editor.putString("ProductPrice",item.price);
            editor.putString("ProductMax",item.max);
            editor.putString("ProductDes",item.des);
            editor.putString("ProductImage",item.image);
            editor.putString("ProductGallery",item.gallery);
            editor.putString("ProductShow",item.show);
            editor.putString("ProductPriority",item.priority);
            editor.putString("ProductPopular",item.popular);
            // The values are committed in memory before the activity starts, so DetailActivity can
            // read them on creation.
            editor.apply();
            // The intent names only the target class. All item data travels through the "Product"
            // keys written above.
            Intent intent = new Intent(host.context, DetailActivity.class);
            host.context.startActivity(intent);
        }

    }
}
