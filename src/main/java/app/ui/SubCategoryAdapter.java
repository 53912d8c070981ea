/*
 * Shows subcategories as box_category_line cards, each with an image from the upload folder, or a
 * placeholder when the image name is empty, and a title. A tap goes to SubCategoryClickListener.
 * The listener rebuilds this adapter's items list with the tapped category's children and uses the
 * adapter's context for showCategories or for starting ProductActivity. categories is what the
 * list displays; items is only the working list the listener fills.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.norvitor.app.CategoryActivity;
import com.norvitor.app.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;
import java.util.List;

public class SubCategoryAdapter extends RecyclerView.Adapter {

    /**
     * Starts empty and is replaced on every tap by the click listener; binding never reads it.
     */
    public List<SubCategoryItem> items = new ArrayList<>();
    /**
     * The list actually displayed, read by getItemCount and onBindViewHolder; the caller's
     * reference is kept as is.
     */
    public List<SubCategoryItem> categories;

    public Context context;

    public SubCategoryAdapter(List<SubCategoryItem> categories, Context context) {
        this.categories = categories;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder is the only place holders are made, and it
        // always makes a CategoryViewHolder. The adapter is declared without a holder type, so the
        // cast is needed.
        CategoryViewHolder viewHolder = (CategoryViewHolder) holder;

        final SubCategoryItem item = categories.get(position);

        final CategoryActivity activity = new CategoryActivity();

        // equals is called on image, so every item needs a non-null image string.
        if (item.image.equals("")) {
            RequestManager manager = Glide.with(context);

            manager.load(R.drawable.image_not_found).into(viewHolder.imageView);

        } else {
            RequestManager manager = Glide.with(context);

            // The image name is appended to the upload base URL by plain concatenation, with no
            // encoding.
            manager.load("http://shop.example/upload/" + item.image).into(viewHolder.imageView);

        }

        viewHolder.titleView.setText(item.title);

        // A static field shared with CategoryActivity. Every bind overwrites it with the bound
        // row's parentId, and the click listener replaces it with a title on drill-down.
        CategoryActivity.title = item.parentId;

        viewHolder.cardView.setOnClickListener(new SubCategoryClickListener(SubCategoryAdapter.this, item, activity));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent but not attached, since RecyclerView attaches it.
        View v = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.box_category_line, parent, false);

        return new CategoryViewHolder(v);
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        public CardView cardView;

        public ImageView imageView;

        public TextView titleView;

        public CategoryViewHolder(View itemView) {
            super(itemView);

            cardView = (CardView) itemView.findViewById(R.id.cvCategory);
            imageView = (ImageView) itemView.findViewById(R.id.ivCategory);
            titleView = (TextView) itemView.findViewById(R.id.tvTitle);
        }
    }

}
