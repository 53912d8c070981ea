package app.ui;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;

public class AddressOptionClickListener implements View.OnClickListener {
    public final AddressAdapter2 fragment;
    public final String choice;
    public final AddressItem2 address;
    public final int position;

    public AddressOptionClickListener(AddressAdapter2 addressFragment, String choice, AddressItem2 item, int i) {
        this.fragment = addressFragment;
        this.choice = choice;
        this.address = item;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        if (choice.equals("Yes")) {
            Toast.makeText(fragment.context, "آدرس پیش فرض شما", Toast.LENGTH_SHORT).show();
        } else {
            //pop a dialog to get user approval
            m.b.c.g.a builder = new m.b.c.g.a(fragment.context);
            builder.a.g = "میخوای این آدرس تبدیل به آدرس پیش فرضت بشه؟";
            DialogInterface.OnClickListener yesListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String id = address.id;
                    String title = address.title;
                    String detail = address.detail;
                    int pos = position;
                    fragment.progressDialog = new LoadingDialog(fragment.context);
                    fragment.progressDialog.setCanceledOnTouchOutside(false);
                    fragment.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    fragment.progressDialog.show();
                    RequestQueue queue = com.android.volley.toolbox.Volley.newRequestQueue(fragment.context);
                    String url = "http://service.example/api/user/profile/" + fragment.userId;
                    Request<String> request = new SetDefaultAddressRequest(
                            fragment,
                            1,
                            url,
                            new SetDefaultAddressListener(fragment, id, title, detail, pos),
                            new SetDefaultAddressErrorListener(fragment),
                            id);
                    request.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0F));
                    queue.add(request);
                }
            };
            builder.a.h = "آره";
            builder.a.i = yesListener;
            DialogInterface.OnClickListener noListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            };
            builder.a.j = "نه";
            builder.a.k = noListener;
            m.b.c.g dialog = builder.a();
            dialog.show();
        }
    }
}
