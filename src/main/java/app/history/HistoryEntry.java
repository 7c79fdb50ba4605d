/*
 * One history item: a text value and how many times it has been recorded, starting at 1 and raised
 * by HistoryStore each time the same text is recorded again.
 */
package app.history;

public class HistoryEntry {
    public String text;
    public int count = 1;

    public int getCount() {
        return count;
    }

    public String getText() {
        return text;
    }

    public void increment() {
        count++;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setText(String text) {
        this.text = text;
    }

    public HistoryEntry(String text) {
        this.text = text;
    }
}
