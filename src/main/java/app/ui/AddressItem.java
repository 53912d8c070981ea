/*
 * Plain holder for one saved address. Every value is kept as the server's string with no parsing
 * or checks, and the adapters compare the flags by exact string.
 */
package app.ui;

/**
 * One saved address as the address lists read it. The last field marks the row: "Yes"/"No" for
 * the default address in the address list, "YES"/"NO" for the chosen one in the select screen.
 */
public class AddressItem {

    /**
     * All fields are public and mutable. show is the visibility flag the loaders filter on, and
     * point receives the reply's location value.
     */
    public String id, title, regionId, regionTitle, address, show, point, selected;

    public AddressItem(String id, String title, String regionId, String regionTitle, String address, String show, String point, String selected) {
        this.id = id;
        this.title = title;
        this.regionId = regionId;
        this.regionTitle = regionTitle;
        this.address = address;
        this.show = show;
        this.point = point;
        this.selected = selected;
    }
}
