/*
 * Handles the banner request's string response by emptying the tbl_baneer table and then, unless
 * the body is "[]", rebuilding the activity's slider images from a JSON array and storing each
 * banner's linkable flag and link in that table. Each row's ID is its array index, which matches
 * the slide position the slider reports to BannerItemClickListener.
 */
package app.ui;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norvitor.app.MainActivity;
import com.denzcoskun.imageslider.constants.ScaleTypes;
import com.denzcoskun.imageslider.models.SlideModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerResponseListener implements com.android.volley.Response.Listener<String> {
    public final MainActivity activity;

    public BannerResponseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        SlideModel sliderItem;
        String linkable;
        String link;
        ContentValues bannerValues;
        SQLiteOpenHelper bannerDbHelper;
        SQLiteDatabase database;
        // The table is emptied even for a "[]" reply, but sliderItems is cleared only when banners
        // arrive, so an empty reply keeps the old slides while dropping their stored links.
        activity.bannerDbHelper.getWritableDatabase().execSQL(" DELETE FROM tbl_baneer");
        if (!response.equals("[]")) {
            activity.sliderItems.clear();
            try {
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jo = jsonArray.getJSONObject(i);
                    String bannerImage = jo.getString("img");
                    linkable = jo.getString("linkable");
                    link = jo.getString("link");
                    String bannerImageUrl = "http://store.example/upload/" + bannerImage;
                    sliderItem = new SlideModel(bannerImageUrl, ScaleTypes.FIT);
                    activity.sliderItems.add(sliderItem);
                    // The slider's image list is reset on every iteration, so after the loop it
                    // shows every parsed banner.
                    activity.bannerSlider.setImageList(activity.sliderItems, ScaleTypes.FIT);
                    bannerDbHelper = activity.bannerDbHelper;
                    bannerValues = new ContentValues();
                    bannerValues.put("ID", String.valueOf(i));
                    bannerValues.put("Type", linkable);
                    bannerValues.put("Value", link);
                    database = bannerDbHelper.getWritableDatabase();
                    database.insert("tbl_baneer", null, bannerValues);
                    activity.bannerSlider.setItemClickListener(new BannerItemClickListener(this));
                }
            } catch (JSONException e) {
                // A malformed element ends the loop; banners parsed before it stay in both the
                // slider and the table.
                e.printStackTrace();
            }
        }
    }
}
