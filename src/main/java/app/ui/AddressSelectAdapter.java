/*
 * Binds the select screen's addresses as rows with a radio button labelled with the title, above
 * the full address text. The checked state comes only from each item's selected string, so a
 * rebind shows whatever those strings hold.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvitor.app.R;

import app.util.Helpers;

import java.util.List;

/**
 * Binds selectable addresses, with one radio button per row. The context argument is not kept.
 */
public class AddressSelectAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference, not copied. Rows follow the list's size and order at bind time.
     */
    public List<AddressItem> addresses;

    public AddressSelectAdapter(List<AddressItem> addressItems, Context context) {
        addresses = addressItems;
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = Helpers.inflate(parent, R.layout.box_select_addresses, parent, false);
        return new AddressViewHolder(root);
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AddressViewHolder holder = (AddressViewHolder) viewHolder;
        // selected must be non-null, since it is compared with equals below. title and address are
        // only displayed.
        AddressItem item = addresses.get(position);
        holder.radioButton.setText(item.title);
        holder.addressView.setText(item.address);
        // Only "NO" and "YES" change the button. Any other value leaves whatever check state the
        // recycled view already had.
        if (item.selected.equals("NO")) {
            holder.radioButton.setChecked(false);
        } else if (item.selected.equals("YES")) {
            holder.radioButton.setChecked(true);
        }
        // The listener captures the position and item at bind time and updates the shared
        // selection on click.
        holder.radioButton.setOnClickListener(new AddressSelectClickListener(this, position, item));
    }

    /**
     * Row views are looked up once per inflated card and reused each time the holder is recycled.
     */
    public class AddressViewHolder extends RecyclerView.ViewHolder {
        public RadioButton radioButton;
        public TextView addressView;

        /**
         * View ids come from box_select_addresses.
         */
        public AddressViewHolder(View itemView) {
            super(itemView);
            radioButton = (RadioButton) itemView.findViewById(R.id.rbSelectAddress);
            addressView = (TextView) itemView.findViewById(R.id.tvAddressDetail);
        }
    }
}
