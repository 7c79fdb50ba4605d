/*
 * One static check that returns false for any predicate and item.
 */
package app.util;

public final class Predicates {
    
    public static boolean matches(CollectionUtils.Predicate predicate, Object item) {
        return false;
    }
}
