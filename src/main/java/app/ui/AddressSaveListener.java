/*
 * Handles the server's reply after a new address is saved. It closes the activity's progress
 * dialog and reads a JSON object whose "success" field must be the string "true". When the reply
 * says so, it stores the address as the default in the activity's preferences, then shows a toast
 * and leaves the screen. Where it goes is chosen by activity.backTo, and the same choice is made
 * on success and on failure.
 */
package app.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.norvitor.app.AddressAddNewActivity;
import com.norvitor.app.AddressListActivity;
import com.norvitor.app.SelectAddressActivity;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;

public class AddressSaveListener implements Response.Listener<String> {

    public final AddressAddNewActivity activity;

    public AddressSaveListener(AddressAddNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        activity.progressDialog.dismiss();
        String success;
        try {
            JSONObject jsonObject = new JSONObject(response);
            // getString throws JSONException when a key is missing; the catch below only prints
            // it, so the activity stays open with no toast.
            success = jsonObject.getString("success");
            if (success.equals("true")) {
                String defaultAddress = jsonObject.getString("default");
                if (defaultAddress.equals("true")) {
                    String address = jsonObject.getString("address");
                    // The address arrives as a JSON string inside the reply, so it is parsed a
                    // second time to read id, title and address.
                    JSONObject addressObject = new JSONObject(address);
                    String addressId = addressObject.getString("id");
                    String addressTitle = addressObject.getString("title");
                    String addressAddress = addressObject.getString("address");
                    //save default address as preference
                    SharedPreferences.Editor myEditor = activity.preferences.edit();
                    myEditor.putString("DefaultAddressID", addressId);
                    myEditor.putString("DefaultAddressTitle", addressTitle);
                    myEditor.putString("DefaultAddressAddress", addressAddress);
                    // apply() updates the in-memory preferences at once and writes them to disk in
                    // the background.
                    myEditor.apply();
                }
                Toast.makeText(activity, "آدرس جدید ذخیره شد", Toast.LENGTH_LONG).show();
                // For example, backTo "SelectAddressActivity" starts SelectAddressActivity and
                // finishes this one; any value other than the two names only finishes it.
                if (activity.backTo.equals("AddressListActivity")) {
                    Intent intent = new Intent(activity, AddressListActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                } else if (activity.backTo.equals("SelectAddressActivity")) {
                    Intent intent = new Intent(activity, SelectAddressActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                } else {
                    activity.finish();
                }

            } else {
                Toast.makeText(activity, "ذخیره آدرس جدید با مشکل مواجه شد لطفا بعدا تلاش کنید", Toast.LENGTH_LONG).show();
                if (activity.backTo.equals("AddressListActivity")) {
                    Intent intent = new Intent(activity, AddressListActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                } else if (activity.backTo.equals("SelectAddressActivity")) {
                    Intent intent = new Intent(activity, SelectAddressActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                } else {
                    activity.finish();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
