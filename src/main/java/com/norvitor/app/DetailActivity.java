/*
 * Shows one product's detail screen from values another screen left in the default shared
 * preferences, and lets the user add that product to the local basket database. onCreate reads
 * every Product* key into string fields, fills the title, description, formatted price and large
 * image, then builds a horizontal gallery from the main image plus a JSON array of extra images.
 * The add-to-basket click looks through the basket rows for the same product id: a match gets its
 * count and total raised by one unit, up to the stored maximum, and no match inserts a new row
 * with count 1. The click then plays a sound and closes the screen.
 */
package com.norvitor.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import app.ui.BasketDatabase;
import app.ui.GalleryAdapter;
import app.ui.GalleryItem;
import app.util.Helpers;
import com.bumptech.glide.Glide;

import org.json.JSONArray;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class DetailActivity extends AppCompatActivity {

    public SharedPreferences prefs;

    public ImageView backButton, searchButton;
    public ConstraintLayout basketLayout;
    public TextView titleView;

    public static ImageView bigImage;
    public RecyclerView galleryView;
    public TextView productTitleView, descriptionView, priceView, addBasketButton;

    public GalleryAdapter galleryAdapter;
    public ArrayList<GalleryItem> galleryItems = new ArrayList<>();

    /**
     * Raw strings copied from preferences; each falls back to "DEF" when its key is absent, and
     * all are passed unchanged to insertItem when a new basket row is created.
     */
    public String productId;
    public String productCatId;
    public String vendorId;
    public String vendorFullName;
    public String vendorShopName;
    public String productTitle;
    public String productAction;
    public String productPrice;
    public String productMax;
    public String productDes;
    public String productImage;
    public String productGallery;
    public String productShow;
    public String productPriority;
    public String productPopular;

    public BasketDatabase dbHelper;

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the context with ViewPump so its inflation interceptors apply to this activity's
        // views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        backButton = (ImageView) findViewById(R.id.ivBack);
        searchButton = (ImageView) findViewById(R.id.ivSearch);
        basketLayout = (ConstraintLayout) findViewById(R.id.clBasket);

        titleView = (TextView) findViewById(R.id.tvTitle);
        bigImage = (ImageView) findViewById(R.id.ivBig);
        galleryView = (RecyclerView) findViewById(R.id.rvGallery);
        productTitleView = (TextView) findViewById(R.id.tvProductTitle);
        descriptionView = (TextView) findViewById(R.id.tvDescription);
        priceView = (TextView) findViewById(R.id.tvPrice);
        addBasketButton = (TextView) findViewById(R.id.btnAddBasket);

        // The product arrives only through these preference keys, not intent extras, so they must
        // be written before this screen starts.
        prefs = PreferenceManager.getDefaultSharedPreferences(DetailActivity.this);
        productId = prefs.getString("ProductID", "DEF");
        productCatId = prefs.getString("ProductCatID", "DEF");
        vendorId = prefs.getString("ProductVendorID", "DEF");
        vendorFullName = prefs.getString("ProductVendorFullName", "DEF");
        vendorShopName = prefs.getString("ProductVendorShopName", "DEF");
        productTitle = prefs.getString("ProductTitle", "DEF");
        productAction = prefs.getString("ProductAction", "DEF");
        productPrice = prefs.getString("ProductPrice", "DEF");
        productMax = prefs.getString("ProductMax", "DEF");
        productDes = prefs.getString("ProductDes", "DEF");
        productImage = prefs.getString("ProductImage", "DEF");
        productGallery = prefs.getString("ProductGallery", "DEF");
        productShow = prefs.getString("ProductShow", "DEF");
        productPriority = prefs.getString("ProductPriority", "DEF");
        productPopular = prefs.getString("ProductPopular", "DEF");

        basketLayout.setVisibility(View.GONE);
        searchButton.setVisibility(View.GONE);

        dbHelper = new BasketDatabase(DetailActivity.this);

        String url;
        // An empty image name loads the bundled placeholder; any other name is appended to the
        // upload base URL.
        if (productImage.equals("")) {
            Glide.with(DetailActivity.this).load(R.drawable.image_not_found).into(bigImage);
        } else {
            url = "http://store.example/upload/" + productImage;
            Glide.with(DetailActivity.this).load(url).into(bigImage);
        }
        titleView.setText(productTitle);
        productTitleView.setText(productTitle);
        descriptionView.setText(productDes);
        // ProductPrice must be a plain integer string, or parseLong throws; for example "1250000"
        // is shown as 1,250,000 in an English locale.
        priceView.setText(new DecimalFormat("###,###,###").format(Long.parseLong(productPrice)));


        //Back
        backButton.setOnClickListener(v -> finish());

        //AddBasket
        addBasketButton.setOnClickListener(new View.OnClickListener() {
            // These are listener fields, not locals, so after the loop they hold the last row
            // read: the matching row on a break, otherwise the final row. They also keep their
            // values between clicks.
            String productId, maxCount;
            int count, unitPrice, totalPrice;

            @Override
            public void onClick(View view) {
                // Cursor over all basket rows; an empty basket goes straight to the insert branch.
                Cursor data = dbHelper.getItems();
                if (data.getCount() > 0) {
                    //Check Product is In DB
                    data.moveToFirst();
                    while (!data.isAfterLast()) {
                        // Column order matches the insertItem argument order: 0 is the id, 7 the
                        // unit price, 8 the maximum count, 15 the count and 16 the line total.
                        productId = data.getString(0);
                        // columns 1-6 and 9-14 are read but not used
                        data.getString(1);
                        data.getString(2);
                        data.getString(3);
                        data.getString(4);
                        data.getString(5);
                        data.getString(6);
                        String productPrice = data.getString(7);
                        unitPrice = Integer.parseInt(productPrice);
                        maxCount = data.getString(8);
                        data.getString(9);
                        data.getString(10);
                        data.getString(11);
                        data.getString(12);
                        data.getString(13);
                        data.getString(14);
                        String productCount = data.getString(15);
                        count = Integer.parseInt(productCount);
                        String total = data.getString(16);
                        totalPrice = Integer.parseInt(total);

                        // Stops on the matching row so the fields keep its count, total and
                        // limits.
                        if (productId.equals(DetailActivity.this.productId)) {
                            break;
                        }
                        data.moveToNext();
                    }
                    // The id is checked again because the loop can also end with no match, leaving
                    // the fields holding the last row's values.
                    if (productId.equals(DetailActivity.this.productId)) {
                        // For example, count 2, max 5, unit 3000 and total 6000 become count 3 and
                        // total 9000; at count 5 only the toast is shown.
                        if (count < Integer.parseInt(maxCount)) {
                            count = count + 1;
                            totalPrice = totalPrice + unitPrice;
                            dbHelper.updateCountAndTotal(Integer.parseInt(productId), String.valueOf(count), String.valueOf(totalPrice));
                        } else {
                            Toast.makeText(DetailActivity.this, "خرید بیش از این تعداد مجاز نمی باشد", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        //Insert New
                        dbHelper.insertItem(DetailActivity.this.productId, productCatId, vendorId, vendorFullName, vendorShopName, productTitle, productAction, productPrice, productMax, productDes, productImage, productGallery, productShow, productPriority, productPopular, "1", productPrice);

                    }
                } else {
                    //Insert New
                    dbHelper.insertItem(DetailActivity.this.productId, productCatId, vendorId, vendorFullName, vendorShopName, productTitle, productAction, productPrice, productMax, productDes, productImage, productGallery, productShow, productPriority, productPopular, "1", productPrice);
                }
                data.close();
                // The sound and finish run on every path, including when the maximum was reached.
                Helpers.playSound(DetailActivity.this, R.raw.add_to_basket);
                finish();
            }
        });


        //Fetch RecyclerView
        galleryAdapter = new GalleryAdapter(galleryItems, this);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(DetailActivity.this, LinearLayoutManager.HORIZONTAL, false);
        galleryView.setLayoutManager(layoutManager);
        galleryView.setAdapter(galleryAdapter);

        // The main image always sits first in the gallery, ahead of any extra images.
        GalleryItem item = new GalleryItem(productImage);
        galleryItems.add(item);

        // The literal string "null" means no extra images; otherwise the value is parsed as a JSON
        // array of image names.
        if (!productGallery.equals("null")) {
            try {
                JSONArray images = new JSONArray(productGallery);
                for (int i = 0; i < images.length(); i++) {
                    String image = images.getString(i);
                    GalleryItem galleryItem = new GalleryItem(image);
                    galleryItems.add(galleryItem);
                }
            } catch (Exception e) {
                // A parse failure is only logged; images added before it stay in the list.
                e.printStackTrace();
            }
        }

        // The adapter was attached while the list was still empty, so it must be told that items
        // were added.
        galleryAdapter.notifyDataSetChanged();
    }
}
