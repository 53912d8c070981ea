package app.ui;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class AddressDeleteErrorListener implements Response.ErrorListener {
    public final AddressListAdapter owner;

    public AddressDeleteErrorListener(AddressListAdapter addressFragment) {
        this.owner = addressFragment;
    }

    @Override
    public void onErrorResponse(VolleyError ve) {
        owner.progressDialog.dismiss();
        Toast.makeText(owner.context, "به دلیل بروز مشکل درخواست شما انجلم نشد. لطفا بعدا تلاش کنید", Toast.LENGTH_LONG).show();
    }
}
