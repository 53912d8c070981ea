/*
 * Raises a product's basket count by one, using the count, total and unit price held on the
 * ProductItem. The result goes into the basket table and is copied into ProductActivity's static
 * list, then the list and basket summary refresh. At the ceiling it only shows a toast.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

import com.norvitor.app.ProductActivity;
import com.norvitor.app.R;

import app.util.Helpers;

/**
 * Adds one unit to a product's basket row while quantity is below maxQuantity. For example,
 * quantity 1, unit 2000, total 2000 becomes 2 and 4000.
 */
public class ProductIncrementListener implements View.OnClickListener {
    public final ProductAdapter adapter;
    public final ProductItem item;
    public final int position;

    public ProductIncrementListener(ProductAdapter adapter, ProductItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The ceiling is strict: with max 5, only counts 0 to 4 may grow, so 5 is the highest
        // count reachable.
        if (Integer.parseInt(item.count) < Integer.parseInt(item.max)) {
            int id = Integer.parseInt(item.id);
            int selectedCount = Integer.parseInt(item.count) + 1;
            // Built from the item's own strings, not from the basket table, so these strings must
            // already match the stored row.
            int total = Integer.parseInt(item.total) + Integer.parseInt(item.price);
            // The stored row is updated before the product list and the basket summary.
            adapter.basket.updateCountAndTotal(id, String.valueOf(selectedCount), String.valueOf(total));
            ProductActivity.products.get(position).count = String.valueOf(selectedCount);
            ProductActivity.products.get(position).total = String.valueOf(total);
            ProductActivity.productAdapter.notifyDataSetChanged();
            ProductActivity.updateBasketSummary();
            // The sound plays only when the count actually rose.
            Helpers.playSound(adapter.context, R.raw.add_to_basket);
        } else
            Toast.makeText(adapter.context, "خرید بیش از این تعداد مجاز نمی باشد", Toast.LENGTH_SHORT).show();
    }
}
