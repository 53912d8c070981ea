/*
 * Binds a list of ProductItem objects to card views inflated from box_product, showing each
 * product's image and title. Images load through Glide, either from a bundled placeholder or from
 * a server URL built from the image name. Each bound card gets a PopularStripClickListener that
 * holds this adapter. The listener uses the adapter's context and prefs field to save the product
 * and start DetailActivity.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.norvitor.app.R;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Product cards; tapping one stores the product in preferences and opens its detail screen.
 */
public class PopularStripAdapter extends RecyclerView.Adapter {

    /**
     * Read by position on every bind and count; the list is kept as passed, so changes to it need
     * a notify call on this adapter before they show.
     */
    public List<ProductItem> items;
    /**
     * Used for Glide loads and by the click listener to reach preferences and start the detail
     * screen.
     */
    public Context context;
    /**
     * Set by the click listener, not by this adapter.
     */
    public SharedPreferences prefs;

    /**
     * Keeps the caller's list and context as given; nothing is copied or checked.
     */
    public PopularStripAdapter(List<ProductItem> items, Context c) {

        this.items=items;
        context = c;

    }


    /**
     * An inner class, so each holder belongs to an adapter instance. It looks up the card, image
     * and title views once for each inflated row.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder {

        public CardView card;

        public ImageView image;
        public TextView title;


        public ProductViewHolder(View itemView) {
            super(itemView);

            card = (CardView)itemView.findViewById(R.id.cvProduct);

            image = (ImageView)itemView.findViewById(R.id.ivProduct);
            title = (TextView)itemView.findViewById(R.id.tvProductTitle);


        }
    }

    @Override
    public int getItemCount() {
        // items must be non-null, or this throws.
        return items.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only ever creates ProductViewHolder instances.
        final ProductViewHolder viewHolder = (ProductViewHolder)holder;
        final ProductItem item = items.get(position);

        // item.image must not be null; an empty name shows the bundled placeholder instead of
        // loading a URL.
        if (item.image.equals("")) {

            Glide.with( context ).load( R.drawable.image_not_found ).into( viewHolder.image );

        } else {

            // The image name is appended to a fixed upload path as is, with no encoding.
            Glide.with( context ).load( "http://store.example/upload/" + item.image ).into( viewHolder.image );

        }

        viewHolder.title.setText(item.title);

        // A fresh listener on each bind, so a recycled card opens the product it now shows.
        viewHolder.card.setOnClickListener(new PopularStripClickListener(PopularStripAdapter.this, item));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.box_product, parent, false);
        ProductViewHolder holder = new ProductViewHolder(v);
        return holder;

    }

}
