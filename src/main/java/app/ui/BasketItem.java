/*
 * Adds nothing to ProductModel. The constructor passes all seventeen strings to the superclass in
 * the same order, so callers must follow ProductModel's argument order.
 */
package app.ui;

/**
 * A basket row (BasketActivity): the 17 columns of tbl_basket in order.
 */
public class BasketItem extends ProductModel {
    public BasketItem(String id, String catId, String vendorId, String vendorFullName, String vendorShopName,
            String title, String action, String price, String max, String des, String image,
            String gallery, String show, String priority, String popular, String count, String total) {
        super(id, catId, vendorId, vendorFullName, vendorShopName, title, action, price, max, des, image,
                gallery, show, priority, popular, count, total);
    }
}
