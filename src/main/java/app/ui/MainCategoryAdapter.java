/*
 * Shows top-level categories as image cards loaded with Glide, using a placeholder drawable when
 * the image name is empty. Each bind attaches a MainCategoryClickListener carrying this adapter,
 * the category and a CategoryActivity object. On click, that listener fills the adapter's items
 * list with the category's children and opens either the sub-category screen or the product
 * screen.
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

import java.util.ArrayList;
import java.util.List;

public class MainCategoryAdapter extends RecyclerView.Adapter<MainCategoryAdapter.CategoryViewHolder> {
    /**
     * Scratch list shared with the click listener, which refills it with sub-categories on each
     * click.
     */
    public List<CategoryItem> items = new ArrayList<>();
    /**
     * The categories actually displayed, held by reference. The row count follows its size.
     */
    public List<CategoryItem> categories;
    public Context context;

    public MainCategoryAdapter(List<CategoryItem> cats, Context con) {
        categories = cats;
        context = con;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder categoryViewHolder, int i) {
        final CategoryItem ci = categories.get(i);
        CategoryActivity categoryActivity = new CategoryActivity();
        items.clear();
        // image must be non-null. An empty name loads the bundled placeholder, and any other name
        // is appended to the upload base path.
        if (ci.image.equals("")) {
            Glide.with(context).load(R.drawable.image_not_found).into(categoryViewHolder.image);
        } else {
            Glide.with(context).load("http://service.example/upload/" + ci.image).into(categoryViewHolder.image);
        }
        categoryViewHolder.title.setText(ci.title);
        categoryViewHolder.card.setOnClickListener(new MainCategoryClickListener(this, ci, categoryActivity));
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated without attaching, so RecyclerView adds the card itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.box_category, viewGroup, false);
        CategoryViewHolder categoryViewHolder = new CategoryViewHolder(view);
        return categoryViewHolder;
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public CardView card;
        public ImageView image;
        public TextView title;

        public CategoryViewHolder(View v) {
            super(v);
            card = v.findViewById(R.id.cvCategory);
            image = v.findViewById(R.id.ivCategory);
            title = v.findViewById(R.id.tvCategoryTitle);
        }
    }
}
