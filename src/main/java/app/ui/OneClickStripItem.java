/*
 * Wraps a one-click product as a ProductModel, leaving count and total at their "0" defaults.
 */
package app.ui;

/**
 * A one-click product of the main screen's one-click strip (OneClickStripAdapter).
 */
public class OneClickStripItem extends ProductModel {
    public OneClickStripItem(String id, String catId, String vendorId, String vendorFullName, String vendorShopName,
            String title, String action, String price, String max, String des, String image,
            String gallery, String show, String priority, String popular) {
        // vendorShopName goes before vendorFullName because the 15-argument ProductModel
        // constructor takes them in that order, so each field still gets its own value.
        super(id, catId, vendorId, vendorShopName, vendorFullName, title, action, price, max, des, image,
                gallery, show, priority, popular);
    }
}
