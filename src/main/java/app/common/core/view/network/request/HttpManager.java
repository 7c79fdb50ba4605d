package app.common.core.view.network.request;

/**
 * Requests under the names the web screen uses: HttpManager.HttpRequest is HttpRequest.Builder.
 */
public class HttpManager {

    public static void cancel(String tag) {
        app.http.HttpRequest.cancelByTag(tag);
    }

    public static class HttpRequest extends app.http.HttpRequest.Builder {
    }
}
