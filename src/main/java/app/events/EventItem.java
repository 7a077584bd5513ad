package app.events;

/**
 * One visit as stored in eventstable: name is the event column, am the am1 column.
 */
public class EventItem {
    public String name;
    public String am;
    public String phone;
    public String time;
    /**
     * The visit's date is split over date, month and year, each kept as text.
     */
    public String date;
    public String month;
    public String year;

    public EventItem(String name, String am, String phone, String time, String date, String month, String year) {
        this.name = name;
        this.am = am;
        this.phone = phone;
        this.time = time;
        this.date = date;
        this.month = month;
        this.year = year;
    }
}
