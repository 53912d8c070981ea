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
    public final ProductAdapter context;
    public final ProductItem item;
    public final int position;

    public ProductAddListener(ProductAdapter context, ProductItem item, int position) {
        this.context = context;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Cursor cursor = context.basket.getItems();
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            // Scans rows until the product id matches. The cursor only advances on a mismatch, so
            // on exit it rests on the match or past the last row.
            do {
                context.cachedId = cursor.getString(0);
                // Columns 7, 8, 15 and 16 drive the update. 7 is added to the total per unit, 8 is
                // the count ceiling, 15 is the count and 16 is the running total.
                context.cachedPrice = Integer.parseInt(cursor.getString(7));
                context.cachedMax = cursor.getString(8);
                context.cachedCount = Integer.parseInt(cursor.getString(15));
                context.cachedTotal = Integer.parseInt(cursor.getString(16));
                if (!context.cachedId.equals(item.id)) {
                    cursor.moveToNext();
                }
            } while (!cursor.isAfterLast() && !context.cachedId.equals(item.id));

            // With no match, cachedId holds the last row's id, so this falls through to
            // insertion.
            if (context.cachedId.equals(item.id)) {
                // The ceiling is strict. For example, count 2, ceiling 5, column 7 = 3000 and
                // total 6000 become 3 and 9000.
                if (context.cachedCount < Integer.parseInt(context.cachedMax)) {
                    context.cachedCount++;
                    context.cachedTotal += context.cachedPrice;
                    context.basket.updateCountAndTotal(Integer.parseInt(context.cachedId), String.valueOf(context.cachedCount), String.valueOf(context.cachedTotal));
                    ProductActivity.products.get(position).count = String.valueOf(context.cachedCount);
                    ProductActivity.products.get(position).total = String.valueOf(context.cachedTotal);
                } else
                    Toast.makeText(context.context, "خرید بیش از این تعداد مجاز نمی باشد", Toast.LENGTH_SHORT).show();
            } else {
                // A new row starts with count "1" and a total equal to one unitPrice.
                context.basket.insertItem(item.id, item.catId, item.vendorId, item.vendorFullName, item.vendorShopName, item.title, item.action, item.price, item.max, item.des, item.image, item.gallery, item.show, item.priority, item.popular, "1", item.price);
                ProductActivity.products.get(position).count = "1";
                ProductActivity.products.get(position).total = item.price;
            }
            ProductActivity.productAdapter.notifyDataSetChanged();
        } else {
            // An empty basket always inserts, with no ceiling check.
            context.basket.insertItem(item.id, item.catId, item.vendorId, item.vendorFullName, item.vendorShopName, item.title, item.action, item.price, item.max, item.des, item.image, item.gallery, item.show, item.priority, item.popular, "1", item.price);
            ProductActivity.products.get(position).count = "1";
            ProductActivity.products.get(position).total = item.price;
            ProductActivity.productAdapter.notifyDataSetChanged();
        }
        cursor.close();
        Helpers.playSound(context.context, R.raw.add_to_basket);
        ProductActivity.updateBasketSummary();
    }
}
