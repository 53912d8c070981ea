/*
 * On a tap, decides whether a card's item is ordered at once or shown in detail. The item is
 * passed on through the default shared preferences, not through intent extras. Both paths copy the
 * same fifteen fields and reassign the adapter's preferences field. They differ only in the key
 * prefix and in what opens afterwards. The CartItem's count and total are never stored.
 */
package app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.norvitor.app.DetailActivity;

/**
 * The action decides the path. For "one_click" items, every field is stored under "OnClick..."
 * keys and OrderDialog opens. For any other action, the same fields go under "Product..." keys and
 * DetailActivity opens.
 */
public class ProductCardClickListener implements View.OnClickListener {

    public final ProductCardAdapter adapter;
    /**
     * Read at click time, so the values saved are whatever this object holds when tapped.
     */
    public final CartItem item;

    public ProductCardClickListener(ProductCardAdapter adapter, CartItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {

        // item.action must be non-null, because equals is called on it.
        if (item.action.equals("one_click")) {

            // Overwrites the adapter's preferences field with the default shared preferences on
            // every click.
            adapter.preferences = PreferenceManager.getDefaultSharedPreferences(adapter.context);
            SharedPreferences.Editor myEditor = adapter.preferences.edit();
            // OneClickStripClickListener and SearchAddListener write these same "OnClick..." keys,
            // so the dialog sees whichever one-click item was tapped last.
            myEditor.putString("OnClickID", item.id);
            myEditor.putString("OnClickCatID", item.catId);
            myEditor.putString("OnClickVendorID", item.vendorId);
            myEditor.putString("OnClickVendorFullName", item.vendorFullName);
            myEditor.putString("OnClickVendorShopName", item.vendorShopName);
            myEditor.putString("OnClickTitle", item.title);
            myEditor.putString("OnClickAction", item.action);
            myEditor.putString("OnClickPrice", item.price);
            myEditor.putString("OnClickMax", item.max);
            myEditor.putString("OnClickDes", item.des);
            myEditor.putString("OnClickImage", item.image);
            myEditor.putString("OnClickGallery", item.gallery);
            myEditor.putString("OnClickShow", item.show);
            myEditor.putString("OnClickPriority", item.priority);
            myEditor.putString("OnClickPopular", item.popular);
            // apply writes to disk later but updates the in-memory values at once. So OrderDialog,
            // reading the same default preferences, already sees these keys.
            myEditor.apply();
            // Built with the adapter's context only; the product reaches it through the keys just
            // applied.
            Dialog dialog = new OrderDialog(adapter.context);
            dialog.show();
            // Set after show; touching outside will not close the order dialog.
            dialog.setCanceledOnTouchOutside(false);

        } else {

            adapter.preferences = PreferenceManager.getDefaultSharedPreferences(adapter.context);
            SharedPreferences.Editor myEditor = adapter.preferences.edit();
            // PopularStripClickListener writes these same "Product..." keys, so DetailActivity
            // reads one set of keys whichever list opened it.
            myEditor.putString("ProductID", item.id);
            myEditor.putString("ProductCatID", item.catId);
            myEditor.putString("ProductVendorID", item.vendorId);
            myEditor.putString("ProductVendorFullName", item.vendorFullName);
            myEditor.putString("ProductVendorShopName", item.vendorShopName);
            myEditor.putString("ProductTitle", item.title);
            myEditor.putString("ProductAction", item.action);
            myEditor.putString("ProductPrice", item.price);
            myEditor.putString("ProductMax", item.max);
            myEditor.putString("ProductDes", item.des);
            myEditor.putString("ProductImage", item.image);
            myEditor.putString("ProductGallery", item.gallery);
            myEditor.putString("ProductShow", item.show);
            myEditor.putString("ProductPriority", item.priority);
            myEditor.putString("ProductPopular", item.popular);
            // Same in-memory visibility as above, so DetailActivity can read the "Product..." keys
            // as soon as it starts.
            myEditor.apply();

            // No extras or flags are added; the started activity depends on the preferences alone
            // for the product.
            Intent intent = new Intent(adapter.context, DetailActivity.class);
            adapter.context.startActivity(intent);
        }
    }
}
