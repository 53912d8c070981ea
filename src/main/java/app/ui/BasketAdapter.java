/*
 * Adapts a list of basket items to box_basket rows in a RecyclerView. Binding loads the product
 * image with Glide, or a placeholder when the image name is empty, and shows price, total and
 * count with digit grouping. It also attaches delete, plus and minus listeners that receive this
 * adapter, the item and its position. Those listeners update the basket through the adapter's
 * database field, which binding sets.
 */
package app.ui;

import android.content.Context;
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

import java.text.DecimalFormat;
import java.util.List;

public class BasketAdapter extends RecyclerView.Adapter {
    public List<BasketItem> items;
    public Context context;
    /**
     * Replaced with a new BasketDatabase on every bind and null until the first row is bound; the
     * click listeners reach the database through this field.
     */
    public BasketDatabase database;


    public BasketAdapter(List<BasketItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public BasketViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = Helpers.inflate(parent, R.layout.box_basket, parent, false);
        return new BasketViewHolder(root);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BasketViewHolder holder = (BasketViewHolder) viewHolder;
        BasketItem item = items.get(position);
        database = new BasketDatabase(context);
        // An empty image name selects the bundled placeholder instead of a URL built from the
        // upload path.
        if (item.image.equals("")) {
            Glide.with(context).load(R.drawable.image_not_found).into(holder.productImage);
        } else {
            RequestManager requestManager = Glide.with(context);
            Helpers.loadFrom(Helpers.newBuilder("http://store.example/upload/"), item.image, requestManager).into(holder.productImage);

        }
        holder.titleView.setText(item.title);

        // Price, total and count must be decimal integer strings, since Long.parseLong throws
        // NumberFormatException on anything else.
        holder.priceView.setText(formatPrice(Long.parseLong(item.price)));
        holder.totalView.setText(formatPrice(Long.parseLong(item.total)));
        holder.countView.setText(formatPrice(Long.parseLong(item.count)));
        holder.deleteView.setOnClickListener(new BasketDeleteListener(this, item, position));
        holder.plusView.setOnClickListener(new BasketPlusClickListener(this, item, position));
        holder.minusView.setOnClickListener(new BasketMinusClickListener(this, item, position));
    }

    /**
     * Groups digits in threes using the default locale's separator, e.g. 1234567 gives "1,234,567"
     * where the locale uses a comma.
     */
    public String formatPrice(long value) {
        DecimalFormat forPrice = new DecimalFormat("###,###,###");
        return forPrice.format(value);
    }

    /**
     * Looks up each child view once when the row is created so later binds can reuse the
     * references.
     */
    public class BasketViewHolder extends RecyclerView.ViewHolder {
        public TextView countView;
        public ImageView plusView;
        public TextView deleteView;
        public TextView priceView;
        public ImageView minusView;
        public TextView totalView;
        public ImageView productImage;
        public TextView titleView;

        public BasketViewHolder(View itemView) {
            super(itemView);
            CardView card = (CardView) itemView.findViewById(R.id.cvBasket);
            productImage = (ImageView) itemView.findViewById(R.id.ivProduct);
            titleView = (TextView) itemView.findViewById(R.id.tvProductTitle);
            deleteView = (TextView) itemView.findViewById(R.id.tvDelete);
            priceView = (TextView) itemView.findViewById(R.id.tvPrice);
            plusView = (ImageView) itemView.findViewById(R.id.ivPlus);
            minusView = (ImageView) itemView.findViewById(R.id.ivMines);
            countView = (TextView) itemView.findViewById(R.id.tvCount);
            totalView = (TextView) itemView.findViewById(R.id.tvTotal);
        }
    }
}
