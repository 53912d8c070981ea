/*
 * Turns a list of search results into product cards. onCreateViewHolder inflates box_product_new
 * into a NewProductViewHolder, and onBindViewHolder fills one card: image, title, price line and
 * basket controls. Each bind also builds new card, add, plus and minus listeners and hands each of
 * them this adapter. Those listeners therefore work through the adapter's public fields (context,
 * the basket instance, the cached row values and preferences) and hold no copies of their own. The
 * same fields are read by every row.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.norvitor.app.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import app.util.Helpers;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Binds SearchProductItem entries into box_product_new cards. A "one_click" item shows a fixed label
 * instead of a price, hides the unit and shows only the order button. Any other item shows its
 * formatted price and either the add button (count "0") or the count stepper.
 */
public class SearchProductAdapter extends RecyclerView.Adapter<SearchProductAdapter.NewProductViewHolder> {

    /**
     * The list read by position in onBindViewHolder and sized in getItemCount. The adapter keeps
     * the caller's reference rather than a copy, so changes to that list appear only when the
     * caller notifies the adapter.
     */
    public List<SearchProductItem> items;
    /**
     * Used for Glide loads and for each new BasketDatabase, and reached by every listener through
     * this adapter.
     */
    public Context context;

    public String response_basket, Size;
    public int count, oldCount, newCount;
    public BasketDatabase db;
    /** The basket and the matched row's id, unit price, max, count and total, as the add listener reads them. */
    public BasketDatabase helper;
    public String cachedId, cachedMax;
    public int cachedPrice, cachedCount, cachedTotal;

    /**
     * Never assigned in this class. SearchProductClickListener sets it to the default shared
     * preferences on every tap.
     */
    public SharedPreferences preferences;

    /**
     * Stores both references as given; neither is checked for null here.
     */
    public SearchProductAdapter(List<SearchProductItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public NewProductViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. Passing the parent
        // as root still lets the row's layout parameters be resolved against it.
        View view = Helpers.inflate(viewGroup, R.layout.box_product_new, viewGroup, false);
        return new SearchProductAdapter.NewProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NewProductViewHolder holder, final int position) {

        final SearchProductItem item = items.get(position);

        // db is replaced on every bind, so it always refers to the instance made for the most
        // recently bound row.
        db = new BasketDatabase(context);
        // The listeners reach the basket as helper.
        helper = db;

        // An empty image name falls back to the bundled placeholder; image must be non-null, since
        // equals is called on it.
        if (item.image.equals("")) {
            Glide.with(context)
                    .load(R.drawable.image_not_found)

                    .into(holder.productImage);
        } else {

            // Loads the product image from the upload folder
            RequestManager requestManager = Glide.with(context);
            // A fresh builder per bind matters because loadFrom appends the file name to the
            // builder it receives. A shared builder would collect every earlier name.
            Helpers.loadFrom(Helpers.newBuilder("http://store.example/upload/"), item.image, requestManager)

                    .into(holder.productImage);


        }

        holder.titleView.setText(item.title);

        // Every branch below sets text and visibility explicitly, because a recycled holder keeps
        // whatever state its previous row left.
        if (item.action.equals("one_click")) {
            holder.priceView.setText("وان کلیک");
            // The unit is both cleared and hidden, and the other branch restores both, so a
            // recycled card never shows a stale unit.
            holder.unitView.setText("");

            holder.unitView.setVisibility(View.GONE);
        } else {
            // The grouping pattern turns a price of "1250000" into "1,250,000", using the default
            // locale's separator. Long.parseLong throws on an empty or non-numeric price, and
            // nothing here catches it.
            DecimalFormat format = new DecimalFormat("###,###,###");
            holder.priceView.setText(format.format(Long.parseLong(item.price)));
            holder.unitView.setText("تومان");
            holder.unitView.setVisibility(View.VISIBLE);
        }

        // count is a String, so this calls the CharSequence overload rather than the resource-id
        // one.
        holder.countView.setText(item.count);

        // Checked again because the button row follows its own rule. A one_click item always gets
        // the order button and never the stepper, whatever its count.
        if (item.action.equals("one_click")) {
            holder.addToBasketView.setVisibility(View.VISIBLE);
            holder.addToBasketView.setText("سفارش با یک کلیک");
            holder.countLayout.setVisibility(View.GONE);
        } else {

            // Only the exact text "0" means the item is not in the basket; any other value shows
            // the stepper.
            if (item.count.equals("0")) {

                holder.addToBasketView.setVisibility(View.VISIBLE);
                holder.addToBasketView.setText("افزودن به سبد خرید");
                holder.countLayout.setVisibility(View.GONE);

            } else {
                holder.addToBasketView.setVisibility(View.GONE);
                holder.addToBasketView.setText("افزودن به سبد خرید");
                holder.countLayout.setVisibility(View.VISIBLE);
            }
        }

        // Listeners are rebuilt on every bind with this row's item and position, replacing those
        // of the row the holder showed before.
        holder.cardView.setOnClickListener(new SearchProductClickListener(this, item));

        // Add, plus and minus listeners get the position as it was at bind time, along with the
        // item.
        holder.addToBasketView.setOnClickListener(new SearchAddListener(this, item, position));

        holder.plusButton.setOnClickListener(new SearchIncrementListener(this, item, position));

        holder.minusButton.setOnClickListener(new SearchDecrementListener(this, item, position));
    }


    @Override
    public int getItemCount() {
        // The count comes straight from the list, so a null list fails here before any row is
        // bound.
        return items.size();
    }

    /**
     * Looks each child view up once per holder, so later binds reuse these references instead of
     * searching the row's view tree again.
     */
    public class NewProductViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView, priceView, addToBasketView, countView, unitView;

        public ImageView productImage, plusButton, minusButton;

        public RelativeLayout countLayout;

        public CardView cardView;

        public NewProductViewHolder(View itemView) {
            super(itemView);

            cardView = itemView.findViewById(R.id.cvProductNew);

            productImage = itemView.findViewById(R.id.ivProductNew);

            titleView = itemView.findViewById(R.id.tvProductTitleNew);

            priceView = itemView.findViewById(R.id.tvPriceNew);

            addToBasketView = itemView.findViewById(R.id.tvAddToBasket);

            countLayout = itemView.findViewById(R.id.rlCount);

            countView = itemView.findViewById(R.id.tvCountNew);

            plusButton = itemView.findViewById(R.id.ivPlusNew);

            // The view id keeps its own spelling, ivMinesNew, and must match the layout exactly.
            minusButton = itemView.findViewById(R.id.ivMinesNew);

            unitView = itemView.findViewById(R.id.tvUnit);

        }

    }




}
