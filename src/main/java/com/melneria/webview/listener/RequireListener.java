package com.melneria.webview.listener;

public interface RequireListener<T> {
    void sueecss(T data, int what);

    void faily(T data, int what);
}
