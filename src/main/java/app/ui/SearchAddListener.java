/*
 * Handles the add button of one search result row. One-click items are handed to OrderDialog
 * through "OnClick..." preference keys. Other items are looked up in the basket table through the
 * adapter's helper, and the matching row's values are cached in the adapter's fields. The count is
 * then raised within the row's ceiling or a new row is inserted. The same count and total go into
 * SearchActivity's static searchResults at this listener's position, before the list, sound and
 * basket totals refresh.
 */
package app.ui;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import com.norvitor.app.R;
import com.norvitor.app.SearchActivity;

import app.util.Helpers;

/**
 * Handles the add button on a search result. For "one_click" items it opens OrderDialog, as
 * ProductCardClickListener does. Otherwise it adds the item to the basket table or raises its count.
 */
public class SearchAddListener implements View.OnClickListener {

    /**
     * Supplies the context, the basket helper and the cached fields that every row's listener
     * shares and overwrites.
     */
    public final SearchProductAdapter adapter;
    public final SearchProductItem item;
    /**
     * Index into SearchActivity.searchResults captured at bind time; the static list must still
     * hold this item there when the click runs.
     */
    public final int position;

    public SearchAddListener(SearchProductAdapter adapter, SearchProductItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }


    @Override
    public void onClick(View v) {

        // action must be non-null; "one_click" is the only value that bypasses the basket.
        if (item.action.equals("one_click")) {

            // Reassigns the adapter's preferences field on each such click, as the other one-click
            // handlers do.
            adapter.preferences = PreferenceManager.getDefaultSharedPreferences(adapter.context);
            SharedPreferences.Editor myEditor = adapter.preferences.edit();
            // OneClickStripClickListener writes these same keys, so OrderDialog reads whichever
            // one-click item was tapped last.
            myEditor.putString("OnClickID", item.id);
            myEditor.putString("OnClickCatID", item.catId);
            myEditor.putString("OnClickVendorID", item.vendorId);
            myEditor.putString("OnClickVendorFullName", item.vendorFullName);
            myEditor.putString("OnClickVendorShopName", item.vendorShopName);
            myEditor.putString("OnClickTitle", item.title);
            myEditor.putString("OnClickAction", item.action);
            myEditor.putString("OnClickPrice", item.price);
            myEditor.putString("OnClickMax", item.max);
            myEditor.putString("OnClickDes", item.des);
            myEditor.putString("OnClickImage", item.image);
            myEditor.putString("OnClickGallery", item.gallery);
            myEditor.putString("OnClickShow", item.show);
            myEditor.putString("OnClickPriority", item.priority);
            myEditor.putString("OnClickPopular", item.popular);
            // apply() makes the keys visible in memory at once, before OrderDialog is built below.
            myEditor.apply();
            Dialog dialog = new OrderDialog(adapter.context);
            dialog.show();
            // After show(), touches outside the dialog no longer cancel it.
            dialog.setCanceledOnTouchOutside(false);

        } else {

            // Basket columns are read by index, in the order insertItem writes them: 0 id, 7 unit
            // price, 8 max, 15 count, 16 total.
            Cursor data = adapter.helper.getItems();
            // An empty cursor skips the scan and goes straight to the insert below.
            if (data.getCount() >= 1) {
                data.moveToFirst();

                //read all saved data one by one and check it with current item
                while (!data.isAfterLast()) {
                    // Stored on the adapter rather than in locals, so the values outlive the loop
                    // and are overwritten by the next click on any row.
                    adapter.cachedId = data.getString(0);
                    String catId = data.getString(1);
                    String vendorId = data.getString(2);
                    String vendorFullName = data.getString(3);
                    String vendorShopName = data.getString(4);
                    String title = data.getString(5);
                    String action = data.getString(6);
                    // Price, count and total must be numeric strings. Integer.parseInt throws
                    // NumberFormatException otherwise, and nothing here catches it.
                    adapter.cachedPrice = Integer.parseInt(data.getString(7));
                    // max stays a string and is parsed only when the ceiling is checked.
                    adapter.cachedMax = data.getString(8);
                    String des = data.getString(9);
                    String image = data.getString(10);
                    String gallery = data.getString(11);
                    String show = data.getString(12);
                    String priority = data.getString(13);
                    String popular = data.getString(14);
                    adapter.cachedCount = Integer.parseInt(data.getString(15));
                    adapter.cachedTotal = Integer.parseInt(data.getString(16));
                    // The loop stops on the matching row, leaving that row's values in the adapter
                    // fields. With no match they hold the last row's values, which is why the id
                    // is checked again below.
                    if (adapter.cachedId.equals(item.id)) {
                        // Leaving here keeps the cursor on the matching row; only the cached
                        // values are used after this.
                        break;
                    }
                    // Reached only on a mismatch; moving past the last row ends the loop with no
                    // match.
                    data.moveToNext();
                }

                //check does the current item exists in database or not....
                if (adapter.cachedId.equals(item.id)) {

                    //check the max order limitation
                    if (adapter.cachedCount < Integer.parseInt(adapter.cachedMax)) {
                        // Each add raises count by one and total by the unit price. For example,
                        // price 2000 with count 2 and total 4000 becomes count 3 and total 6000.
                        adapter.cachedCount = adapter.cachedCount + 1;
                        // cachedPrice comes from column 7 of the matching row, so the stored unit
                        // price is added, not item.price.
                        adapter.cachedTotal = adapter.cachedTotal + adapter.cachedPrice;
                        // The id must parse as an int to key the update.
                        adapter.helper.updateCountAndTotal(Integer.parseInt(adapter.cachedId), String.valueOf(adapter.cachedCount), String.valueOf(adapter.cachedTotal));

                        // The in-memory search result at this position is updated together with
                        // the database, so the list shows the new count without a reload.
                        SearchActivity.searchResults.get(position).count = String.valueOf(adapter.cachedCount);
                        SearchActivity.searchResults.get(position).total = String.valueOf(adapter.cachedTotal);
                    } else {
                        // At the ceiling neither the table nor searchResults changes, though the
                        // list refresh, sound and totals below still run.
                        Toast.makeText(adapter.context, "خرید بیش از این تعداد مجاز نمی باشد", Toast.LENGTH_SHORT).show();
                    }

                } else {

                    // A new row starts with count "1" and a total equal to the unit price.
                    adapter.helper.insertItem(item.id, item.catId, item.vendorId, item.vendorFullName, item.vendorShopName, item.title, item.action, item.price, item.max, item.des, item.image,
                            item.gallery, item.show, item.priority, item.popular, "1", item.price);

                    // The in-memory result gets the same count and total as the inserted row, so
                    // the list matches the table.
                    SearchActivity.searchResults.get(position).count = "1";
                    SearchActivity.searchResults.get(position).total = item.price;
                }

            } else {

                // An empty basket takes the same insert as an item not yet in it.
                adapter.helper.insertItem(item.id, item.catId, item.vendorId, item.vendorFullName, item.vendorShopName, item.title, item.action, item.price, item.max, item.des, item.image,
                        item.gallery, item.show, item.priority, item.popular, "1", item.price);

                SearchActivity.searchResults.get(position).count = "1";
                SearchActivity.searchResults.get(position).total = item.price;
            }
            // Closed on every path that is not one-click, after the last read of its columns.
            data.close();

            // Runs after both the database and the in-memory list have changed.
            SearchActivity.adapter.notifyDataSetChanged();

            //click sound....
            Helpers.playSound(adapter.context, R.raw.add_to_basket);
            // Called last, after the basket table has been changed.
            SearchActivity.refreshBasketTotals();
        }
    }
}
