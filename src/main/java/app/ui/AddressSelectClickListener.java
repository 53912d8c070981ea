/*
 * Marks the tapped address as selected in the shared static list, clearing the first previously
 * selected entry, then refreshes the adapter and stores the address's id, region id and text in
 * the activity's static selection fields.
 */
package app.ui;

import android.view.View;

import com.norvitor.app.SelectAddressActivity;

public class AddressSelectClickListener implements View.OnClickListener {
    public final int position;
    public final AddressItem address;

    public AddressSelectClickListener(AddressSelectAdapter adapter, int position, AddressItem address) {
        this.position = position;
        this.address = address;
    }

    @Override
    public void onClick(View view) {
        // The loop stops at the first "YES", relying on at most one entry being selected
        // beforehand.
        for (int i = 0; i < SelectAddressActivity.addresses.size(); i++) {
            if (SelectAddressActivity.addresses.get(i).selected.equals("YES")) {
                SelectAddressActivity.addresses.get(i).selected = "NO";
                break;
            }
        }
        SelectAddressActivity.addresses.get(position).selected = "YES";
        SelectAddressActivity.addressAdapter.notifyDataSetChanged();
        SelectAddressActivity.selectedAddressId = address.id;
        SelectAddressActivity.selectedAddressRegionId = address.regionId;
        SelectAddressActivity.selectedAddress = address.address;
    }
}
