/*
 * Handles the splash screen's startup JSON response, caching server state and then choosing where
 * the app goes next. onResponse writes the dates and default address into default
 * SharedPreferences. It routes selected setting values into preferences, a static field of
 * AboutUsActivity, or string fields of the activity. It also fills static product and category
 * lists of other screens with the items whose show flag is "Yes". All parsing sits in one try
 * block; after it, the fields set on the activity decide between a contact dialog, the update
 * screen, the main screen or an access-denied dialog.
 */
package app.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.norvitor.app.AboutUsActivity;
import com.norvitor.app.BuyDetailActivity;
import com.norvitor.app.CategoryActivity;
import com.norvitor.app.MainActivity;
import com.norvitor.app.SplashActivity;
import com.norvitor.app.UpdateActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashResponseListener implements com.android.volley.Response.Listener<String> {

    /**
     * Its public fields are written during parsing and read again by the routing at the end of
     * onResponse.
     */
    public final SplashActivity activity;

    public SplashResponseListener(SplashActivity activity){

        this.activity = activity;

    }

    @Override
    public void onResponse(String response) {

        try{
            // The editor created here collects every put below; each apply() call saves what has
            // been put so far, so earlier values are kept even if later parsing throws.
            activity.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
            SharedPreferences.Editor editor = activity.sharedPreferences.edit();
            JSONObject root = new JSONObject(response);
            String time = root.getString("time");
            String today = root.getString("today");
            String tomorrow = root.getString("tomorrow");
            editor.putString("CurrentDate",time);
            editor.putString("Today",today);
            editor.putString("Tomorrow",tomorrow);
            editor.apply();

            // The "user" value is read as a string and parsed again as an object; its "block"
            // value lands in todayCache, which later decides whether the contact dialog is shown.
            String userObject = root.getString("user");
            JSONObject object = new JSONObject(userObject);
            activity.todayCache = object.getString("block");

            String address = object.getString("address");
            // A JSON null read with getString comes back as the text "null", so this string
            // comparison is how an absent address is detected.
            if (!address.equals("null")) {

                JSONObject addressObject = new JSONObject(address);
                String id = addressObject.getString("id");
                String regionId = addressObject.getString("regionID");
                String title = addressObject.getString("title");
                String addressText = addressObject.getString("address");
                String location = addressObject.getString("location");
                editor.putString("DefaultAddressID",id);
                editor.putString("DefaultAddressTitle",title);
                editor.putString("DefaultAddressAddress",addressText);
                editor.apply();

            } else {

                // An ID of "-1" and an empty address text mark that no default address exists.
                editor.putString("DefaultAddressID","-1");
                editor.putString("DefaultAddressTitle","ندارد");
                editor.putString("DefaultAddressAddress","");
                editor.apply();

            }

            JSONArray settingArray = root.getJSONArray("setting");
            // Each setting is matched by its key; keys not listed are ignored, and if a key
            // repeats, the later entry overwrites the earlier one.
            for (int i = 0; i < settingArray.length(); i++) {

                JSONObject settingObject = settingArray.getJSONObject(i);
                String id = settingObject.getString("id");
                String key = settingObject.getString("key");
                String value = settingObject.getString("value");

                if(key.equals("logo")){

                    editor.putString("Logo",value);
                    editor.apply();

                } else if(key.equals("about")){

                    // Kept only in a static field, so this value lasts for the process rather than
                    // being saved to preferences.
                    AboutUsActivity.aboutUsContent = value;

                } else if(key.equals("work_time")) {

                    editor.putString("WorkTime",value);
                    editor.apply();

                } else if(key.equals("whatsapp_no")){

                    editor.putString("AdminWhatsAppNumber",value);
                    editor.apply();

                } else if(key.equals("customer_app_close")){

                    // This value and the next two go into activity fields that the routing reads:
                    // tokenCache must equal "1", tomorrowCache is parsed as an int, and
                    // checkTimeCache is passed on as the "Link" extra.
                    activity.tokenCache = value;

                } else if(key.equals("customer_app_version")){

                    activity.tomorrowCache = value;

                } else if(key.equals("customer_app_dl_link")){

                    activity.checkTimeCache = value;

                } else if (key.equals("customer_bale_channel_id")){

                    editor.putString("BaleChannelID",value);
                    editor.apply();

                } else if(key.equals("customer_bale_token")){

                    editor.putString("BaleToken",value);
                    editor.apply();

                } else if(key.equals("customer_rules")){

                    editor.putString("CustomerRules",value);
                    editor.apply();

                }

            }

            // Every product must carry all of the keys read below; a missing one throws
            // JSONException, which skips the remaining products, all categories and the rest of
            // parsing.
            JSONArray productArray = root.getJSONArray("product");
            for (int i = 0; i < productArray.length(); i++) {

                JSONObject productObject = productArray.getJSONObject(i);
                String id = productObject.getString("id");
                String categoryId = productObject.getString("CategoryID");
                String vendorId = productObject.getString("tuserID");
                String title = productObject.getString("title");
                String action = productObject.getString("action");
                String price = productObject.getString("price");
                String max = productObject.getString("max");
                String des = productObject.getString("des");
                String image = productObject.getString("img");
                String gallery = productObject.getString("gallery");
                String show = productObject.getString("show");
                String priority = productObject.getString("olaviyat");
                String popular = productObject.getString("highrate");
                String vendorUser = productObject.getString("user");
                String vendorFullName,vendorShopName;
                // A null vendor gets the same fixed placeholder text for both the shop name and
                // the full name.
                if(vendorUser.equals("null")) {
                    vendorFullName = "فروشگاه نمونه";
                    vendorShopName = "فروشگاه نمونه";
                } else{

                    JSONObject vendorObject = new JSONObject(vendorUser);
                    vendorShopName = vendorObject.getString("name");
                    vendorFullName = vendorObject.getString("fname");
                    String vendorPhone = vendorObject.getString("phone");

                }
                // Only products flagged exactly "Yes" are kept; three separate ProductModel
                // instances are built so the three static lists do not share one object.
                if (show.equals("Yes")) {

                    ProductModel product = new ProductModel(
                            id,
                            categoryId,
                            vendorId,
                            vendorShopName,
                            vendorFullName,
                            title,
                            action,
                            price,
                            max,
                            des,
                            image,
                            gallery,
                            show,
                            priority,
                            popular
                    );
                    MainActivity.productList.add(product);

                   ProductModel bannerProduct = new ProductModel(
                           id,
                           categoryId,
                           vendorId,
                           vendorShopName,
                           vendorFullName,
                           title,
                           action,
                           price,
                           max,
                           des,
                           image,
                           gallery,
                           show,
                           priority,
                           popular
                   );
                    BannerClickDialog.productList.add(bannerProduct);

                    ProductModel detailProduct = new ProductModel(
                            id,
                            categoryId,
                            vendorId,
                            vendorShopName,
                            vendorFullName,
                            title,
                            action,
                            price,
                            max,
                            des,
                            image,
                            gallery,
                            show,
                            priority,
                            popular
                    );
                    BuyDetailActivity.basketItems.add(detailProduct);

                }

            }

            // Categories follow the same show filter as products, feeding two lists, plus a third
            // for top-level entries.
            JSONArray categoryArray = root.getJSONArray("category");
            for (int i = 0; i < categoryArray.length(); i++) {

                JSONObject categoryObject = categoryArray.getJSONObject(i);
                String id = categoryObject.getString("id");
                String parentId = categoryObject.getString("parent");
                String title = categoryObject.getString("title");
                String image = categoryObject.getString("img");
                String show = categoryObject.getString("show");
                String priority = categoryObject.getString("olaviyat");
                if (show.equals("Yes")) {

                    CategoryItem item = new CategoryItem(
                            id,
                            parentId,
                            title,
                            image,
                            show,
                            priority
                    );
                    MainActivity.categoryItems.add(item);

                    SubCategoryItem subCategoryItem = new SubCategoryItem(
                            id,
                            parentId,
                            title,
                            image,
                            show,
                            priority
                    );
                    CategoryActivity.categories.add(subCategoryItem);

                    // A parent of "0" marks a top-level category: an item with parent "0" lands in
                    // three lists, while one with parent "7" lands only in categoryItems and
                    // categories.
                    if (parentId.equals("0")) {

                        CategoryItem topLevelItem = new CategoryItem(
                                id,
                                parentId,
                                title,
                                image,
                                show,
                                priority
                        );
                        MainActivity.categoryData.add(topLevelItem);

                    }

                }

            }

        } catch (Exception e){

            // The error is only printed; execution continues to the routing below with whatever
            // fields were set before the failure.
            e.printStackTrace();

        }

        // A "Yes" block value shows the contact dialog, which outside touches cannot cancel, and
        // the splash activity stays open.
        if(activity.todayCache.equals("Yes")){

            ContactDialog dialog = new ContactDialog(activity);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

        } else{

            if (activity.tokenCache.equals("1")) {

                // With versionCode 12, a tomorrowCache of "13" opens the update screen, while "12"
                // or "11" goes to MainActivity; parseInt sits outside the try block, so a
                // non-numeric value throws from here.
                if (activity.versionCode < Integer.parseInt(activity.tomorrowCache)) {

                    Intent intent = new Intent(activity, UpdateActivity.class);
                    intent.putExtra("Link", activity.checkTimeCache);
                    activity.startActivity(intent);
                    // Finishing the splash activity removes it from the back stack, so Back from
                    // the next screen does not return to it.
                    activity.finish();

                } else {

                    activity.startActivity(new Intent(activity, MainActivity.class));
                    activity.finish();

                }

            } else {

                // Any tokenCache value other than "1" ends here, showing a dialog that outside
                // touches cannot cancel, without finishing the activity.
                AccessDeniedDialog dialog = new AccessDeniedDialog(activity);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();

            }

        }

    }
}
