/*
 * Holds one category's id, parent id, title and image name as strings. parentId links a child to
 * its parent's id when SubCategoryClickListener filters.
 */
package app.ui;

public class SubCategoryItem {

    public String id,parentId,title,image;
    /**
     * Show and Priority are accepted but not stored. Only four fields are kept.
     */
    public SubCategoryItem(String ID,String ParentID,String Title,String Image,String Show,String Priority){

        this.id = ID;
        this.parentId = ParentID;
        this.title = Title;
        this.image = Image;

    }
}
