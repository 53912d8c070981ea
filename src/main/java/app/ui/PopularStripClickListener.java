/*
 * On a tap of a popular-strip card, writes the product's fifteen catalogue fields to the default
 * shared preferences and marks a child activity as open on MainActivity. It then starts
 * DetailActivity. The adapter supplies the context, and its prefs field is filled here. count and
 * total are not written.
 */
package app.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.norvitor.app.DetailActivity;
import com.norvitor.app.MainActivity;

/**
 * Saves every field of the tapped product under fixed preference keys, then opens DetailActivity;
 * the intent itself carries no extras.
 */
public class PopularStripClickListener implements View.OnClickListener {

	public final PopularStripAdapter adapter;

	public final ProductItem product;

	public PopularStripClickListener(PopularStripAdapter adapter, ProductItem product) {
		this.adapter = adapter;
		this.product = product;
	}

	@Override
	public void onClick(View view) {

		// Fetched again on each click from the adapter's context and stored in the adapter's prefs
		// field.
		adapter.prefs = PreferenceManager.getDefaultSharedPreferences(adapter.context);
		SharedPreferences.Editor prefEditor = adapter.prefs.edit();
		// ProductCardClickListener writes these same "Product..." keys for items that are not
		// one-click, so the last tap from either list is what the detail screen gets.
		prefEditor.putString("ProductID", product.id);
		prefEditor.putString("ProductCatID", product.catId);
		prefEditor.putString("ProductVendorID", product.vendorId);
		prefEditor.putString("ProductVendorFullName", product.vendorFullName);
		prefEditor.putString("ProductVendorShopName", product.vendorShopName);
		prefEditor.putString("ProductTitle", product.title);
		prefEditor.putString("ProductAction", product.action);
		prefEditor.putString("ProductPrice", product.price);
		prefEditor.putString("ProductMax", product.max);
		prefEditor.putString("ProductDes", product.des);
		prefEditor.putString("ProductImage", product.image);
		prefEditor.putString("ProductGallery", product.gallery);
		prefEditor.putString("ProductShow", product.show);
		prefEditor.putString("ProductPriority", product.priority);
		prefEditor.putString("ProductPopular", product.popular);
		// apply() updates the in-memory preferences at once and writes to disk later, so reads
		// after this line already see the new values.
		prefEditor.apply();

		// Set before the activity starts.
		MainActivity.childActivityOpen = 1;

		Intent intent = new Intent(adapter.context, DetailActivity.class);
		// Runs after apply(), so the in-memory preferences already hold this product when the
		// activity reads them.
		adapter.context.startActivity(intent);

	}
}
