/*
 * Decrements a basket item's count by one when the minus control is tapped, never going below 1.
 * The new count and total (old total minus unit price) are written to the database first and then
 * copied into BasketActivity's static list at the stored position. After that the list, the basket
 * total and a sound follow.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

import com.norvitor.app.BasketActivity;
import com.norvitor.app.R;

import app.util.Helpers;

public class BasketMinusClickListener implements View.OnClickListener {
    public final BasketAdapter adapter;
    public final BasketItem item;
    public final int position;

    public BasketMinusClickListener(BasketAdapter adapter, BasketItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // e.g. count 3, price 500 and total 1500 become count 2 and total 1000; at count 1 a toast
        // appears instead.
        if (Integer.parseInt(item.count) > 1) {
            int id = Integer.parseInt(item.id);
            int selectedCount = Integer.parseInt(item.count) - 1;
            int total = Integer.parseInt(item.total) - Integer.parseInt(item.price);
            adapter.database.updateCountAndTotal(id, String.valueOf(selectedCount), String.valueOf(total));
            BasketActivity.basketItems.get(position).count = String.valueOf(selectedCount);
            BasketActivity.basketItems.get(position).total = String.valueOf(total);
            BasketActivity.adapter.notifyDataSetChanged();
            BasketActivity.updateTotal();
            Helpers.playSound(adapter.context, R.raw.add_to_basket);
        } else
            Toast.makeText(adapter.context, "خرید کمتر از این تعداد مجاز نمی باشد", Toast.LENGTH_SHORT).show();
    }
}
