/*
 * Fills RegionDialog's region list from a JSON array of objects with id, title and rent, then
 * refreshes its adapter.
 */
package app.ui;

import org.json.JSONArray;
import org.json.JSONObject;

import com.android.volley.Response;

public class RentListListener implements Response.Listener<String> {

    public final RegionDialog parent;

    public RentListListener(RegionDialog parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(String response) {
        parent.loadingDialog.dismiss();
        try {
            JSONArray jsonArray = new JSONArray(response);
            // Items are appended to the existing list rather than replacing it; a two-element
            // array adds two RegionItems.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject rentObject = jsonArray.getJSONObject(i);
                String id = rentObject.getString("id");
                String title = rentObject.getString("title");
                String rent = rentObject.getString("rent");
                parent.regions.add(new RegionItem(id, title, rent));
            }

            // Notify the adapter of new data.
            parent.regionAdapter.notifyDataSetChanged();


        } catch (Exception e) {
            // If an element lacks a field, the items added before it stay in the list, but the
            // adapter is not notified.
            e.printStackTrace();
        }
    }
}
