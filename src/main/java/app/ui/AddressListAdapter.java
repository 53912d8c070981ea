/*
 * Binds the saved-address list to cards, one per AddressItem, and hands each card's edit, delete
 * and default actions to listener objects. Each listener gets this adapter, the item and, for
 * delete and default, its bind-time position. Binding also refreshes the token and user id from
 * default shared preferences and records the default row, so listeners read that state from the
 * adapter's public fields. The list is held by reference, so callers change it and then notify the
 * adapter.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.norvitor.app.R;

import java.util.List;

/**
 * Saved addresses; each row can be edited, deleted or made the default.
 */
public class AddressListAdapter extends RecyclerView.Adapter {

    /**
     * Set while binding, so it reflects only rows bound so far and stays 0 if no bound row is
     * default.
     */
    public int defaultPosition = 0;
    /**
     * Held by reference, not copied. The row count and binding read it live, so a change without a
     * notify call leaves the rows out of step.
     */
    public List<AddressItem> items;
    public SharedPreferences prefs;
    public String token, userId;
    /**
     * Used to read preferences on every bind. The delete error listener also shows its toast with
     * it.
     */
    public Context context;
    /**
     * Not assigned in this class, yet the delete error listener dismisses it, so whoever sends a
     * delete must set it first.
     */
    public LoadingDialog progressDialog;

    /**
     * The context must not be null, since every bind reads preferences through it.
     */
    public AddressListAdapter(List<AddressItem> items, Context c) {

        this.items=items;
        context = c;

    }


    /**
     * Holds the row's views, looked up once when the card is inflated. The click listeners are
     * attached later, on each bind.
     */
    public class AddressViewHolder extends RecyclerView.ViewHolder {

        public TextView title, edit, delete, detail;
        public TextView defaultButton;

        public AddressViewHolder(View itemView) {
            super(itemView);

            CardView card = (CardView)itemView.findViewById(R.id.cvViewAddress);
            title = (TextView)itemView.findViewById(R.id.tvAddressTitle);
            edit = (TextView)itemView.findViewById(R.id.tvEdit);
            delete = (TextView)itemView.findViewById(R.id.tvDelete);
            detail = (TextView)itemView.findViewById(R.id.tvAddressDetail);
            defaultButton = (TextView)itemView.findViewById(R.id.btnToDoDefaultAddress);

        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The cast holds because onCreateViewHolder only ever creates AddressViewHolder.
        final AddressViewHolder viewHolder = (AddressViewHolder)holder;
        final AddressItem item = items.get(position);

        // Token and user id are reread on every bind; requests built later read these fields.
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // "DEF" is the fallback when nothing is stored, so later requests carry that text rather
        // than null.
        token = prefs.getString("Token", "DEF");
        userId = prefs.getString("UserID", "DEF");

        viewHolder.title.setText(item.title);
        viewHolder.detail.setText(item.address);

        // Matched exactly and case-sensitively: only "Yes" gets the green label, anything else
        // gets the red one; null throws.
        final String isDefault = item.selected;

        if (isDefault.equals("Yes")) {
            // remember which row holds the default address
            defaultPosition = position;
            viewHolder.defaultButton.setBackgroundResource(R.drawable.shp_label_green);
            viewHolder.defaultButton.setText("\u0622\u062f\u0631\u0633 \u067e\u06cc\u0634 \u0641\u0631\u0636 \u0634\u0645\u0627");
        } else {
            viewHolder.defaultButton.setBackgroundResource(R.drawable.shp_label_red);
            viewHolder.defaultButton.setText("\u062a\u0628\u062f\u06cc\u0644 \u0627\u06cc\u0646 \u0622\u062f\u0631\u0633 \u0628\u0647 \u067e\u06cc\u0634 \u0641\u0631\u0636");
        }

        viewHolder.edit.setOnClickListener(new AddressItemClickListener(AddressListAdapter.this, item));

        // Both listeners receive the bind-time position, which is stale if rows move without a
        // rebind.
        viewHolder.delete.setOnClickListener(new DeleteAddressClickListener(AddressListAdapter.this, isDefault, item, position));

        // A fresh listener on each bind, so a recycled row acts on the address it now shows.
        viewHolder.defaultButton.setOnClickListener(new AddressOptionClickListener(AddressListAdapter.this, isDefault, item, position));


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated without attaching to the parent, so RecyclerView adds the view itself while the
        // parent still supplies the layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.box_my_addresses, parent, false);
        AddressViewHolder holder = new AddressViewHolder(v);
        return holder;

    }

}
