/*
 * Callback with success and fail paths, each given data and an int code.
 */
package com.melneria.webview.listener;

public interface RequireListener<T> {
    void success(T data, int what);

    void fail(T data, int what);
}
