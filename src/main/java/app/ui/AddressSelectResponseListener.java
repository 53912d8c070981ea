/*
 * Parses the select screen's address reply into AddressItem rows appended to
 * SelectAddressActivity's static list. Entries are filtered by show, and the remembered default id
 * decides which row starts checked and which values fill the static selected fields. Afterwards it
 * notifies the static adapter and toggles the list and empty views. The activity, its adapter and
 * its list must all exist before the reply arrives.
 */
package app.ui;

import com.norvitor.app.SelectAddressActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Appends addresses with show "Yes" to the static list. The one whose id equals defaultAddressId
 * is marked "YES" and also fills the static selected fields.
 */
public class AddressSelectResponseListener implements com.android.volley.Response.Listener<String> {
  public final SelectAddressActivity activity;

  public AddressSelectResponseListener(SelectAddressActivity selectAddressActivity) {
    this.activity=selectAddressActivity;
  }

  @Override
  public void onResponse(String response) {
    this.activity.progressDialog.dismiss();
    try {
      // Unlike the address-list reply, the body is the array itself, with no wrapper object and no
      // default key.
      JSONArray jsonArray=new JSONArray(response);
      for (int i=0; i<jsonArray.length(); i++){
        JSONObject jsonObject=jsonArray.getJSONObject(i);
        String id=jsonObject.getString("id");
        String title=jsonObject.getString("title");
        String regionId=jsonObject.getString("regionID");
        String address=jsonObject.getString("address");
        String show=jsonObject.getString("show");
        String location=jsonObject.getString("location");
        String region=jsonObject.getString("region");
        // "region" is read as text and parsed again as an object. Only its title is kept.
        JSONObject regionObject=new JSONObject(region);
        String regionTitle=regionObject.getString("title");
        // check to see if address item is to be added to array list
        if (show.equals("Yes")){
          // check to see if user has stored an address before
          if(this.activity.DefaultAddressID.equals("DEF")||this.activity.DefaultAddressID.equals("null")||this.activity.DefaultAddressID.equals("")||this.activity.DefaultAddressID.equals("-1")){
            SelectAddressActivity.addresses.add(new AddressItem(id,title,regionId,regionTitle,address,show,location,"NO"));
          }
          // address has been stored before,check to see if this item is the same as remember value
          else {
            if (this.activity.DefaultAddressID.equals(id)){
              // These static fields are written only on a match, so when nothing matches they keep
              // their earlier values.
              SelectAddressActivity.selectedAddressId=id;
              SelectAddressActivity.selectedAddressRegionId=regionId;
              SelectAddressActivity.selectedAddress=address;
              SelectAddressActivity.addresses.add(new AddressItem(id,title,regionId,regionTitle,address,show,location,"YES"));
            }
            else {SelectAddressActivity.addresses.add(new AddressItem(id,title,regionId,regionTitle,address,show,location,"NO"));}
          }
        }
      } SelectAddressActivity.addressAdapter.notifyDataSetChanged();
      // Either the list or the empty layout shows, never
      // both. A missing key jumps to the catch, which leaves earlier items added and the
      // visibility unchanged.
      if (SelectAddressActivity.addresses.size()>0){
        this.activity.addressList.setVisibility(android.view.View.VISIBLE);
        SelectAddressActivity.emptyLayout.setVisibility(android.view.View.GONE);
      } else {
        this.activity.addressList.setVisibility(android.view.View.GONE);
        SelectAddressActivity.emptyLayout.setVisibility(android.view.View.VISIBLE);
      }
    } catch (Exception e){
      // Errors are only logged. The dialog has already been dismissed above.
      e.printStackTrace();
    }
  }
}
