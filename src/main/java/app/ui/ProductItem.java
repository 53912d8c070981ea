/*
 * Gives list products a constructor that also takes the basket count and row total.
 */
package app.ui;

/**
 * A product card of a category's product list (ProductActivity), and of the main screen's popular strip.
 */
public class ProductItem extends ProductModel {
    public ProductItem(String id, String catId, String vendorId, String vendorFullName, String vendorShopName,
            String title, String action, String price, String max, String des, String image,
            String gallery, String show, String priority, String popular, String count, String total) {
        // Calls ProductModel's 17-argument constructor, whose parameter order (full name before
        // shop name) matches this one.
        super(id, catId, vendorId, vendorFullName, vendorShopName, title, action, price, max, des, image,
                gallery, show, priority, popular, count, total);
    }
}
