/*
 * Handles a tap on a category by scanning MainActivity's static category list for entries whose
 * parentId equals the tapped id. If any exist, they are copied into CategoryActivity's static list
 * along with the tapped title, and the sub-category screen opens. Otherwise the product screen
 * opens with the category id and title as extras. Both paths set MainActivity.childActivityOpen to
 * 1 before starting the activity.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.norvitor.app.CategoryActivity;
import com.norvitor.app.MainActivity;
import com.norvitor.app.ProductActivity;

public class MainCategoryClickListener implements View.OnClickListener {
    public final CategoryActivity activity;
    public final MainCategoryAdapter adapter;
    public final CategoryItem category;

    public MainCategoryClickListener(MainCategoryAdapter adapter, CategoryItem category, CategoryActivity activity) {
        this.adapter = adapter;
        this.category = category;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String categoryID = this.category.id;
        String categoryParentId = this.category.parentId;
        // Cleared first so that children from an earlier tap do not carry over.
        this.adapter.items.clear();
        // Collect the sub-categories whose parent is the clicked category
        for (int i = 0; i < MainActivity.categoryItems.size(); i++) {
            // Only direct children match, and each parentId must be non-null. Example: tapping id
            // "3" collects every entry with parentId "3", but not the children of those entries.
            if (MainActivity.categoryItems.get(i).parentId.equals(categoryID)) {
                String subID = MainActivity.categoryItems.get(i).id;
                String subParent = MainActivity.categoryItems.get(i).parentId;
                String subTitle = MainActivity.categoryItems.get(i).title;
                String subImage = MainActivity.categoryItems.get(i).image;
                String subDescription = MainActivity.categoryItems.get(i).show;
                String subTopic = MainActivity.categoryItems.get(i).priority;
                this.adapter.items.add(new CategoryItem(subID, subParent, subTitle, subImage, subDescription, subTopic));
            }
        }
        if (this.adapter.items.size() > 0) {
            // Cleared before refilling, so the list holds only this category's children when the
            // new screen reads it.
            CategoryActivity.categoryItems.clear();
            CategoryActivity.title = this.category.title;
            for (int i = 0; i < this.adapter.items.size(); i++) {
                String id = this.adapter.items.get(i).id;
                String parent = this.adapter.items.get(i).parentId;
                String title = this.adapter.items.get(i).title;
                String image = this.adapter.items.get(i).image;
                String des = this.adapter.items.get(i).show;
                String level = this.adapter.items.get(i).priority;
                CategoryActivity.categoryItems.add(new SubCategoryItem(id, parent, title, image, des, level));
            }
            MainActivity.childActivityOpen = 1;
            Intent intent = new Intent(this.adapter.context, CategoryActivity.class);
            this.adapter.context.startActivity(intent);
            // Returns here so the product screen is not also started.
            return;
        }
        MainActivity.childActivityOpen = 1;
        Intent categoryIntent = new Intent(this.adapter.context, ProductActivity.class);
        categoryIntent.putExtra("CategoryID", categoryID);
        categoryIntent.putExtra("CategoryTitle", this.category.title);
        this.adapter.context.startActivity(categoryIntent);
    }
}
