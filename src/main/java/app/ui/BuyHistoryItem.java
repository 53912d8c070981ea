/*
 * Plain holder whose five values are stored as given, all as strings, with no parsing of the price
 * or the date.
 */
package app.ui;

/** One of the user's orders in BuyHistoryActivity. factorId opens its detail. */
public class BuyHistoryItem {
    public String factorId;
    public String factorNo;
    public String price;
    public String dateTime;
    public String status;

    public BuyHistoryItem(String factorId, String factorNo, String price, String dateTime, String status) {
        this.factorId = factorId;
        this.factorNo = factorNo;
        this.price = price;
        this.dateTime = dateTime;
        this.status = status;
    }
}
