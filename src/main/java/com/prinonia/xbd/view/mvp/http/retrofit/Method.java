package com.prinonia.xbd.view.mvp.http.retrofit;

/**
 * The HTTP method of an HttpRequest.
 */
public enum Method {
    GET, POST, PUT, DELETE
}
