/*
 * Takes one unit of a product out of the basket, working from the count, total and price held on
 * the ProductItem rather than reading the basket table. It then either deletes the basket row or
 * updates it. The same values are written into ProductActivity's static products list, and the
 * list and basket summary refresh.
 */
package app.ui;

import android.view.View;

import com.norvitor.app.ProductActivity;
import com.norvitor.app.R;

import app.util.Helpers;

/**
 * Removes one unit of a product and deletes its basket row when the count reaches zero.
 */
public class ProductDecrementListener implements View.OnClickListener {
    public final ProductAdapter adapter;
    public final ProductItem item;
    /**
     * Index into ProductActivity.products captured when the listener was created.
     */
    public final int position;

    public ProductDecrementListener(ProductAdapter adapter, ProductItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // item.id, count, total and price must all parse as ints, or this click throws.
        int id = Integer.parseInt(item.id);
        int selectedCount = Integer.parseInt(item.count) - 1;
        // The new total is the current total minus one unit price.
        int total = Integer.parseInt(item.total) - Integer.parseInt(item.price);
        // For example, quantity 1 becomes 0, so the row is deleted and both values reset to "0".
        // Quantity 3, unit 2000, total 6000 becomes 2 and 4000.
        if (selectedCount == 0) {
            // The row is removed rather than kept with a count of 0.
            adapter.basket.deleteItem(id);
            ProductActivity.products.get(position).count = "0";
            ProductActivity.products.get(position).total = "0";

        } else {
            adapter.basket.updateCountAndTotal(id, String.valueOf(selectedCount), String.valueOf(total));
            ProductActivity.products.get(position).count = String.valueOf(selectedCount);
            ProductActivity.products.get(position).total = String.valueOf(total);
        }
        // The list and summary refresh on both paths.
        ProductActivity.productAdapter.notifyDataSetChanged();
        ProductActivity.updateBasketSummary();
        Helpers.playSound(adapter.context, R.raw.add_to_basket);
    }
}
