/*
 * Pair of callbacks that lets an owner start and stop a component.
 */
package app.util;

public interface ComponentLifecycle {
    void onStart();
    void onStop();
}
