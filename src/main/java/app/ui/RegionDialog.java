/*
 * Shows a region picker dialog. onCreate inflates the layout and hides the basket and search
 * controls. It binds a vertical RecyclerView to a RegionAdapter built over the regions list, shows
 * a loading dialog and queues a Volley GET whose request and listeners are handed this dialog. The
 * dialog closes on back press, on a tap of the back icon, or when the static handler text becomes
 * exactly "Dismiss".
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvitor.app.R;

import java.util.ArrayList;
import java.util.Objects;

public class RegionDialog extends Dialog {

    public String token;
    public SharedPreferences preferences;
    public LoadingDialog loadingDialog;
    public TextView titleText;
    public ImageView backButton,searchButton;
    public ConstraintLayout basketLayout;

    /**
     * Empty when the dialog is constructed; onCreate builds the adapter over this list before any
     * response arrives.
     */
    public ArrayList<RegionItem> regions = new ArrayList<>();
    public RegionAdapter regionAdapter;
    public RecyclerView regionList;

    /**
     * Static, so each onCreate overwrites it with the newest dialog's view, and code holding only
     * the class reaches that view.
     */
    public static TextView handlerText;
    public Context context;

    public RegionDialog(Context context){
        super(context);
        this.context = context;
    }

    /**
     * Back press only dismisses this dialog; the superclass handler is not called.
     */
    @Override
    public void onBackPressed() {

        RegionDialog.this.dismiss();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_region);

        handlerText = findViewById(R.id.tvHandler);
        backButton = findViewById(R.id.ivBack);
        searchButton = findViewById(R.id.ivSearch);
        basketLayout = findViewById(R.id.clBasket);
        titleText = findViewById(R.id.tvTitle);
        regionList = findViewById(R.id.rvRegions);

        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Falls back to "DEF" when no "Token" key is stored in the default preferences.
        token = preferences.getString("Token", "DEF");

        // Leaves only the title and back icon of the header visible.
        basketLayout.setVisibility(View.GONE);
        searchButton.setVisibility(View.GONE);
        titleText.setText("انتخاب منطقه");

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                RegionDialog.this.dismiss();

            }
        });

        regionAdapter = new RegionAdapter(regions,context);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL,false);
        regionList.setLayoutManager(layoutManager);
        regionList.setAdapter(regionAdapter);

        // Shown before the request is queued, with outside touches unable to cancel it;
        // requireNonNull throws if the dialog has no window yet.
        loadingDialog = new LoadingDialog(context);
        loadingDialog.setCanceledOnTouchOutside(false);
        Objects.requireNonNull(loadingDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadingDialog.show();

        com.android.volley.RequestQueue requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(context);
        String url = "https://shop.example/api/region";
        // The request and both listeners receive this dialog.
        com.android.volley.Request request = new RegionListRequest(this, com.android.volley.Request.Method.GET, url, new RentListListener(this), new RentErrorListener(this));

        // Set retry policy
        request.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(0, 1, 1.0F));

        // The retry policy above means a 0 ms initial timeout, one retry and a backoff multiplier
        // of 1.0, so the retry keeps the same timeout; add() runs the request asynchronously, so
        // onCreate returns before any response, and each onCreate makes a new queue.
        requestQueue.add(request);

        // Other components close this dialog by writing "Dismiss" into the handler view
        handlerText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                // Exact, case-sensitive match on the whole text, checked on every change:
                // "dismiss" or "Dismiss " leaves the dialog open.
                if(charSequence.toString().equals("Dismiss")) {

                    RegionDialog.this.dismiss();

                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }
}
