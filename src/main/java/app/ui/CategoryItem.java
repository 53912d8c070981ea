/*
 * Passes all six values to SubCategoryItem and also keeps show and priority in its own public
 * fields, which MainCategoryClickListener reads when copying sub-categories.
 */
package app.ui;

/**
 * A catalogue category (MainActivity's lists): SubCategoryItem's fields plus the show flag and the
 * priority, which the main screen keeps.
 */
public class CategoryItem extends SubCategoryItem {
    public String show, priority;

    public CategoryItem(String id, String parentId, String title, String image, String show, String priority) {
        super(id, parentId, title, image, show, priority);
        this.show = show;
        this.priority = priority;
    }
}
