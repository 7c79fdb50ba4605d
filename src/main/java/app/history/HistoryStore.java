/*
 * Base for a validated, most-recent-first history capped at MAX_ENTRIES: record moves or inserts
 * the value at index 0, so every query looks only at the front entry. Subclasses decide what is
 * valid through isValid.
 */
package app.history;

import java.util.ArrayList;
import java.util.List;

public abstract class HistoryStore {
    public static final int MIN_REPEAT_COUNT = 2;
    public static final int MAX_ENTRIES = 5;

    public List<HistoryEntry> entries = new ArrayList<>();

    public boolean record(String text) {
        // isValid rejects null and empty text, so the equals call below never runs on null.
        if (!isValid(text)) {
            return false;
        }
        // -1 means not found; only the first equal entry is used.
        int existingIndex = -1;
        for (int i = 0; i < entries.size(); i++) {
            if (text.equals(entries.get(i).getText())) {
                existingIndex = i;
                break;
            }
        }
        // This shifts rather than swaps: with [A,B,C], recording C gives [C,A,B].
        if (existingIndex > 0) {
            entries.get(existingIndex).increment();
            entries.add(0, entries.remove(existingIndex));
        } else if (existingIndex == 0) {
            entries.get(existingIndex).increment();
        } else {
            HistoryEntry entry = new HistoryEntry(text);
            entries.add(0, entry);
        }
        // With five entries, a new value makes six, and clearing the sublist from index 5 drops
        // the oldest.
        if (entries.size() > MAX_ENTRIES) {
            entries.subList(MAX_ENTRIES, entries.size()).clear();
        }
        return true;
    }

    public void clear2() {
        entries.clear();
    }

    /**
     * Throws IndexOutOfBoundsException on an empty history, so callers must check first.
     */
    public String getLatest() {
        return entries.get(0).getText();
    }

    /**
     * True when the latest value was recorded at least twice: recording X, Y, X leaves X in front
     * with count 2.
     */
    public boolean hasRepeated() {
        return !entries.isEmpty() && entries.get(0).getCount() >= MIN_REPEAT_COUNT;
    }

    public boolean hasCountAtLeast(int count) {
        return !entries.isEmpty() && entries.get(0).getCount() >= count;
    }

    public abstract boolean isValid(String text);
}
