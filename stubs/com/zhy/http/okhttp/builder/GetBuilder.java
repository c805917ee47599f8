/*
 * Stand-in for okhttputils' GetBuilder: a plain GET.
 */
package com.zhy.http.okhttp.builder;

import okhttp3.Request;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {
    @Override
    protected Request.Builder request() {
        return new Request.Builder().get();
    }
}
