/*
 * Adds one unit of a product from the category list to the basket table, then copies the new count
 * and total into ProductActivity's static products list at the listener's position. It scans a
 * basket cursor for the product's row and caches that row's values in the adapter's fields. It
 * then either raises the count within the row's ceiling or inserts a new row. Afterwards it
 * refreshes the static product adapter, plays the add sound and updates the basket summary.
 */
package app.ui;

import android.database.Cursor;
import android.view.View;
import android.widget.Toast;

import com.norvitor.app.ProductActivity;
import com.norvitor.app.R;

import app.util.Helpers;

/**
 * Adds one unit of a product to the basket, either incrementing an existing basket row or
 * inserting a new one with count 1.
 */
public class ProductAddListener implements View.OnClickListener {
    /**
     * Supplies the basket table, the context and the shared cached fields that every row's
     * listener overwrites.
     */
    public final ProductAdapter adapter;
    public final ProductItem item;
    /**
     * Index into ProductActivity.products, fixed when the listener was made; it must still point
     * at this product when the click arrives.
     */
    public final int position;

    public ProductAddListener(ProductAdapter adapter, ProductItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Opens a new cursor over all basket rows on every click; it is closed after either
        // branch.
        Cursor cursor = adapter.basket.getItems();
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            // Scans rows until the product id matches. The cursor only advances on a mismatch, so
            // on exit it rests on the match or past the last row.
            do {
                adapter.cachedId = cursor.getString(0);
                // Columns 7, 8, 15 and 16 drive the update. 7 is added to the total per unit, 8 is
                // the count ceiling, 15 is the count and 16 is the running total.
                adapter.cachedPrice = Integer.parseInt(cursor.getString(7));
                adapter.cachedMax = cursor.getString(8);
                adapter.cachedCount = Integer.parseInt(cursor.getString(15));
                adapter.cachedTotal = Integer.parseInt(cursor.getString(16));
                if (!adapter.cachedId.equals(item.id)) {
                    cursor.moveToNext();
                }
            } while (!cursor.isAfterLast() && !adapter.cachedId.equals(item.id));

            // With no match, cachedId holds the last row's id, so this falls through to
            // insertion.
            if (adapter.cachedId.equals(item.id)) {
                // The ceiling is strict. For example, count 2, ceiling 5, column 7 = 3000 and
                // total 6000 become 3 and 9000.
                if (adapter.cachedCount < Integer.parseInt(adapter.cachedMax)) {
                    adapter.cachedCount++;
                    adapter.cachedTotal += adapter.cachedPrice;
                    // The row id is parsed to int to key the update, so basket ids must be numeric
                    // strings.
                    adapter.basket.updateCountAndTotal(Integer.parseInt(adapter.cachedId), String.valueOf(adapter.cachedCount), String.valueOf(adapter.cachedTotal));
                    // The in-memory list gets the same strings as the table, so the row shows the
                    // new count without a reload.
                    ProductActivity.products.get(position).count = String.valueOf(adapter.cachedCount);
                    ProductActivity.products.get(position).total = String.valueOf(adapter.cachedTotal);
                } else
                    Toast.makeText(adapter.context, "خرید بیش از این تعداد مجاز نمی باشد", Toast.LENGTH_SHORT).show();
            } else {
                // A new row starts with count "1" and a total equal to one unitPrice.
                adapter.basket.insertItem(item.id, item.catId, item.vendorId, item.vendorFullName, item.vendorShopName, item.title, item.action, item.price, item.max, item.des, item.image, item.gallery, item.show, item.priority, item.popular, "1", item.price);
                ProductActivity.products.get(position).count = "1";
                ProductActivity.products.get(position).total = item.price;
            }
            // Runs even when the ceiling blocked the add; it then only redraws the unchanged
            // values.
            ProductActivity.productAdapter.notifyDataSetChanged();
        } else {
            // An empty basket always inserts, with no ceiling check.
            adapter.basket.insertItem(item.id, item.catId, item.vendorId, item.vendorFullName, item.vendorShopName, item.title, item.action, item.price, item.max, item.des, item.image, item.gallery, item.show, item.priority, item.popular, "1", item.price);
            ProductActivity.products.get(position).count = "1";
            ProductActivity.products.get(position).total = item.price;
            ProductActivity.productAdapter.notifyDataSetChanged();
        }
        // Closed only after the last read of its columns in either branch.
        cursor.close();
        Helpers.playSound(adapter.context, R.raw.add_to_basket);
        // Called last, once the basket table holds the new count and total.
        ProductActivity.updateBasketSummary();
    }
}
