/*
 * Increments a basket item's count by one when the plus control is tapped, as long as the result
 * stays within the item's max. The database row is updated before BasketActivity's static list
 * copy at the stored position, and then the list, the basket total and a sound follow.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

import com.norvitor.app.BasketActivity;
import com.norvitor.app.R;

import app.util.Helpers;

public class BasketPlusClickListener implements View.OnClickListener {
    public final BasketAdapter adapter;
    public final BasketItem item;
    public final int position;

    public BasketPlusClickListener(BasketAdapter adapter, BasketItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Strict less-than lets the count reach max exactly: with max 5, count 4 becomes 5 and the
        // next tap shows the toast.
        if (Integer.parseInt(item.count) < Integer.parseInt(item.max)) {
            int id = Integer.parseInt(item.id);
            int selectedCount = Integer.parseInt(item.count) + 1;
            int total = Integer.parseInt(item.total) + Integer.parseInt(item.price);
            adapter.database.updateCountAndTotal(id, String.valueOf(selectedCount), String.valueOf(total));
            BasketActivity.basketItems.get(position).count = String.valueOf(selectedCount);
            BasketActivity.basketItems.get(position).total = String.valueOf(total);
            BasketActivity.adapter.notifyDataSetChanged();
            BasketActivity.updateTotal();
            Helpers.playSound(adapter.context, R.raw.add_to_basket);
        } else
            Toast.makeText(adapter.context, "خرید بیش از این تعداد مجاز نمی باشد", Toast.LENGTH_SHORT).show();
    }
}
