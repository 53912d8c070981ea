/*
 * Binds OneClickStripItem entries into product cards: an image loaded by Glide from the upload
 * location, or a placeholder, plus the product title. The list is held by reference, so changes
 * show only after the caller notifies the adapter.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.norvitor.app.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import app.util.Helpers;

import java.util.List;

/**
 * Shows products as cards. Tapping a card hands that product to OneClickStripClickListener.
 */
public class OneClickStripAdapter extends RecyclerView.Adapter<OneClickStripAdapter.ProductViewHolder> {

    /**
     * Not copied. Each bind indexes straight into this list by position.
     */
    public List<OneClickStripItem> products;
    /**
     * Used for every Glide call, so it must stay valid while rows are bound.
     */
    public Context context;

    public SharedPreferences preferences;

    public OneClickStripAdapter(List<OneClickStripItem> products, Context context) {
        this.products = products;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = Helpers.inflate(parent, R.layout.box_product, parent, false);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        OneClickStripItem product = products.get(position);

        // image must not be null. An empty name shows the bundled placeholder.
        if (product.image.equals("")) {
            Glide.with(context).load(R.drawable.image_not_found).into(holder.image);
        } else {
            RequestManager requestManager = Glide.with(context);
            // Helpers.loadFrom resolves the file name against the upload base URL.
            Helpers.loadFrom(Helpers.newBuilder("https://store.example/upload/"), product.image, requestManager).into(holder.image);
        }

        // The title is set at once, while the image request started above may finish later.
        holder.titleText.setText(product.title);

        // A new listener is set on every bind, so a recycled holder always refers to the product
        // it currently shows.
        holder.cardView.setOnClickListener(new OneClickStripClickListener(this, product));
    }

    public class ProductViewHolder extends RecyclerView.ViewHolder {

        /**
         * The whole card is the tap target, not only the image or the title.
         */
        public CardView cardView;

        public ImageView image;
        public TextView titleText;

        /**
         * View ids come from box_product. A missing id leaves its field null, and binding then
         * throws.
         */
        public ProductViewHolder(View itemView) {
            super(itemView);

            cardView = itemView.findViewById(R.id.cvProduct);
            image = itemView.findViewById(R.id.ivProduct);
            titleText = itemView.findViewById(R.id.tvProductTitle);
        }
    }
}
