/*
 * Plain data holder for one customer row, filled field by field; it does no validation or storage
 * of its own.
 */
package app.events;

/**
 * One customer as stored in notestables: phone is the tel column, piesRasa the rasapsa column.
 */
public class NoteItem {
    /**
     * The row id, which Details passes on as the "id" extra when booking a visit.
     */
    public long id;
    public String title;
    public String content;
    public String phone;
    public String pies;
    public String piesRasa;
    public String date;
    public String time;
    public String zdjecie;

    /**
     * Leaves every string null and id 0.
     */
    public NoteItem() {
    }

    public NoteItem(long id, String title, String content, String phone, String pies, String piesRasa, String date, String time, String zdjecie) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.phone = phone;
        this.pies = pies;
        this.piesRasa = piesRasa;
        this.date = date;
        this.time = time;
        this.zdjecie = zdjecie;
    }

    /**
     * Setters exist only for title, content, date and time; the other fields are set directly.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
