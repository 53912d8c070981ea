/*
 * A plain record of six public, mutable strings with no validation. Code that marks a choice
 * changes selected by assigning the field directly.
 */
package app.ui;

/**
 * One delivery time slot: the server's slot in SelectTimeActivity.timeSlots, and a row of either
 * day list. selected is "YES" for the row the user picked, otherwise "NO".
 */
public class TimeSlot {
    public String id;
    public String day;
    public String time;
    public String description;
    public String type;
    public String selected;

    public TimeSlot(String id, String day, String time, String description, String type, String selected) {
        this.id = id;
        this.day = day;
        this.time = time;
        this.description = description;
        this.type = type;
        this.selected = selected;
    }
}
