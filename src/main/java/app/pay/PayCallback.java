/*
 * Receives a payment outcome as a success or error status string.
 */
package app.pay;

public interface PayCallback {
    void onSuccess(String resultStatus);
    void onError(String resultStatus);
}
