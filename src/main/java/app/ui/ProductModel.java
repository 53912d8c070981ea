/*
 * Holds one product's data as strings. It has two constructors that differ in the order they take
 * the vendor names and in whether count and total are passed in.
 */
package app.ui;

/**
 * One catalogue product. The fields follow the basket table's column order (see BasketDatabase),
 * so the lists copy a product field by field in that order; the catalogue (SplashResponseListener)
 * names the shop before the vendor's full name. count and total are the product's basket count
 * and row total; they stay "0" until the product is in the basket.
 */
public class ProductModel {
    /**
     * All values stay strings; users parse id, price, max, count and total with Integer.parseInt
     * when they need numbers.
     */
    public String id, catId, vendorId, vendorFullName, vendorShopName, title, action, price, max, des,
            image, gallery, show, priority, popular;
    /**
     * These defaults apply whenever the 15-argument constructor is used.
     */
    public String count = "0", total = "0";

    /**
     * The parameters take the shop name first, yet each name is stored in its own field.
     */
    public ProductModel(String id, String catId, String vendorId, String vendorShopName, String vendorFullName,
                        String title, String action, String price, String max, String des, String image,
                        String gallery, String show, String priority, String popular) {
        this.id = id;
        this.catId = catId;
        this.vendorId = vendorId;
        this.vendorFullName = vendorFullName;
        this.vendorShopName = vendorShopName;
        this.title = title;
        this.action = action;
        this.price = price;
        this.max = max;
        this.des = des;
        this.image = image;
        this.gallery = gallery;
        this.show = show;
        this.priority = priority;
        this.popular = popular;
    }

    /** The same with the basket count and row total, as in a whole basket row. */
    public ProductModel(String id, String catId, String vendorId, String vendorFullName, String vendorShopName,
                        String title, String action, String price, String max, String des, String image,
                        String gallery, String show, String priority, String popular, String count, String total) {
        // Passes the two vendor names back in the shop-first order the other constructor expects,
        // so each lands in its own field; count and total then replace the "0" defaults.
        this(id, catId, vendorId, vendorShopName, vendorFullName, title, action, price, max, des, image,
                gallery, show, priority, popular);
        this.count = count;
        this.total = total;
    }
}
