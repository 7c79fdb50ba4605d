package app.util;

import java.util.Iterator;
import java.util.List;

public class CollectionUtils {

    public static <T> void removeMatching(List<T> iterable, Predicate<T> predicate) {
        // Null or empty list, or null predicate: nothing happens.
        if (iterable != null && !iterable.isEmpty() && predicate != null) {
            Iterator<T> it = iterable.iterator();
            while (it.hasNext()) {
                T element = it.next();
                // Removal goes through the iterator, so the list must support Iterator.remove.
                if (predicate.test(element))
                    it.remove();
            }
        }
    }

    public interface Predicate<T> {
        boolean test(T item);
    }
}
