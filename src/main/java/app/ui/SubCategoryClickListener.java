/*
 * Decides what a tap on a subcategory does. It scans the global MainActivity.categoryItems for
 * entries whose parentId equals the tapped id and copies them into adapter.items. If any match, it
 * drills down in place by setting CategoryActivity's static title, title view and categoryItems
 * and calling showCategories. If none match, the category is treated as a leaf, and
 * ProductActivity opens with its id and title as extras.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.norvitor.app.CategoryActivity;
import com.norvitor.app.MainActivity;
import com.norvitor.app.ProductActivity;

import java.util.ArrayList;

public class SubCategoryClickListener implements View.OnClickListener {

    public final SubCategoryAdapter adapter;
    public final SubCategoryItem category;
    public final CategoryActivity activity;

    public SubCategoryClickListener(SubCategoryAdapter adapter, SubCategoryItem category, CategoryActivity activity) {
        this.adapter = adapter;
        this.category = category;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        String clickedCategoryId = category.id;
        // A fresh list: the one an earlier tap filled is now the list shown.
        adapter.items = new ArrayList<>();

        // A linear scan that keeps the global list's order. For example, if the tapped id is "7"
        // and two entries have parentId "7", both are copied in the order they appear.
        for (int i = 0; i < MainActivity.categoryItems.size(); i++) {

            // equals is called on each entry's parentId, so every entry in
            // MainActivity.categoryItems needs a non-null parentId.
            if (MainActivity.categoryItems.get(i).parentId.equals(clickedCategoryId)) {

                String catId = MainActivity.categoryItems.get(i).id;
                String catPId = MainActivity.categoryItems.get(i).parentId;
                String catTitle = MainActivity.categoryItems.get(i).title;
                String catImage = MainActivity.categoryItems.get(i).image;
                String catState = MainActivity.categoryItems.get(i).show;
                String catPriority = MainActivity.categoryItems.get(i).priority;

                adapter.items.add(new SubCategoryItem(catId, catPId, catTitle, catImage, catState, catPriority));

            }

        }

        // An empty result means the tapped category has no children.
        if (adapter.items.size() > 0) {

            CategoryActivity.titleView.setText(category.title);
            CategoryActivity.title = category.title;

            CategoryActivity.categoryItems = new ArrayList<>();
            activity.showCategories(adapter.context);

            CategoryActivity.categoryItems = adapter.items;
            activity.showCategories(adapter.context);

        } else {

            Intent intent = new Intent(adapter.context, ProductActivity.class);

            // The extras are keyed "CategoryID" and "CategoryTitle"; these are the only values
            // ProductActivity receives from here.
            intent.putExtra("CategoryID", clickedCategoryId);
            intent.putExtra("CategoryTitle", category.title);

            adapter.context.startActivity(intent);

        }

    }

}
