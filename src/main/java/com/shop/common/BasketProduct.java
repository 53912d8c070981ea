package com.shop.common;

/**
 * One basket row as FinalActivity sends it with the order: product id, category id, vendor
 * (tuser) id, title, vendor full and shop names, unit price, count and row total.
 */
public class BasketProduct {
    public String productId, catId, tuserId, categoryName, orgCode, productCode, price, count, sumPrice;

    public BasketProduct(String productId, String catId, String tuserId, String categoryName, String orgCode,
                         String productCode, String price, String count, String sumPrice) {
        this.productId = productId;
        this.catId = catId;
        this.tuserId = tuserId;
        this.categoryName = categoryName;
        this.orgCode = orgCode;
        this.productCode = productCode;
        this.price = price;
        this.count = count;
        this.sumPrice = sumPrice;
    }
}
