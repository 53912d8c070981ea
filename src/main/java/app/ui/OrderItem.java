/*
 * Holds one display line of an order as five strings; no parsing or arithmetic happens here.
 */
package app.ui;

/** One line of an order in BuyDetailActivity: row number, product title, unit price, count, line total. */
public class OrderItem {
    public String row;
    public String title;
    public String price;
    public String count;
    public String total;

    public OrderItem(String row, String title, String price, String count, String total) {
        this.row = row;
        this.title = title;
        this.price = price;
        this.count = count;
        this.total = total;
    }
}
