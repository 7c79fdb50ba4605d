/*
 * Declares cancelling a single operation or every operation at once.
 */
package app.rx.disposable;

public interface Cancellable {
    void cancel();
    void cancelAll();

}
