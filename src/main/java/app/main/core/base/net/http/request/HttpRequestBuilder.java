package app.main.core.base.net.http.request;

import app.http.HttpRequest;

/**
 * HttpRequest.Builder under the name the work screens use.
 */
public class HttpRequestBuilder extends HttpRequest.Builder {
}
