/*
 * Plain holder for one suggestion row: five strings kept exactly as given, with no parsing or
 * checks.
 */
package app.ui;

public class SuggestionItem {
    public String id, date, type, status, description;

    public SuggestionItem(String id, String date, String type, String status, String description) {
        this.id = id;
        this.date = date;
        this.type = type;
        this.status = status;
        this.description = description;
    }
}
