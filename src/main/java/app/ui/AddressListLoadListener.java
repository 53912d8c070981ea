/*
 * Turns the server's address-list reply into AddressItem rows appended to the static
 * AddressListActivity.addresses list, then refreshes the static adapter and shows either the list
 * or the empty layout. Rows are appended, not replaced, so a caller that reloads must clear the
 * list first or entries repeat.
 */
package app.ui;

import android.view.View;

import com.norvitor.app.AddressListActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles the address-list reply. Only entries with show "Yes" are added, and the entry whose id
 * matches the top-level "default" is flagged "Yes".
 */
public class AddressListLoadListener implements com.android.volley.Response.Listener<String> {
    public final AddressListActivity activity;

    public AddressListLoadListener(AddressListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        // Dismissed before parsing, so the dialog closes even when the reply is malformed.
        activity.progressDialog.dismiss();
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Example: with default "7", the shown entry whose id is "7" is flagged "Yes" and
            // every other shown entry "No". If no id matches, no row is flagged.
            String defaultAddress = jsonObject.getString("default");
            String addresses = jsonObject.getString("address");
            // "address" holds a JSON array encoded as a string, so it is parsed a second time.
            JSONArray jsonArray = new JSONArray(addresses);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject addressObject = jsonArray.getJSONObject(i);
                String id = addressObject.getString("id");
                String title = addressObject.getString("title");
                String regionId = addressObject.getString("regionID");
                String address = addressObject.getString("address");
                // show is compared case-sensitively with "Yes". Hidden entries are still fully
                // parsed, so a bad region on one of them also ends the loop.
                String show = addressObject.getString("show");
                String location = addressObject.getString("location");
                // "region" is also a string-encoded object and needs its own parse.
                JSONObject regionObject = new JSONObject(addressObject.getString("region"));
                String regionTitle = regionObject.getString("title");
                if (show.equals("Yes")) {
                    if (id.equals(defaultAddress))
                        AddressListActivity.addresses.add(new AddressItem(id, title, regionId, regionTitle, address, show, location, "Yes"));
                    else
                        AddressListActivity.addresses.add(new AddressItem(id, title, regionId, regionTitle, address, show, location, "No"));
                }
            }
            // If any key is missing, parsing stops here. Rows added before that stay in the list,
            // and the visibility toggle below is skipped.
            AddressListActivity.addressAdapter.notifyDataSetChanged();
            // The count covers the whole static list, not only the rows from this reply.
            if (AddressListActivity.addresses.size() > 0) {
                activity.addressList.setVisibility(View.VISIBLE);
                activity.emptyLayout.setVisibility(View.GONE);
            } else {
                activity.addressList.setVisibility(View.GONE);
                activity.emptyLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // Parse errors are only logged. No message is shown, and the dialog is already closed.
            e.printStackTrace();
        }
    }
}
