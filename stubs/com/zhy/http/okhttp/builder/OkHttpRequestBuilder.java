/*
 * Stand-in for okhttputils' request builder base: keeps the url, builds a RequestCall.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Request;

public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {
    protected String url;

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    protected abstract Request.Builder request();

    public RequestCall build() {
        return new RequestCall(request().url(url).build());
    }
}
