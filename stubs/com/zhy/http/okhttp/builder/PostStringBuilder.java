/*
 * Stand-in for okhttputils' PostStringBuilder: POSTs a string body of the given media type.
 */
package com.zhy.http.okhttp.builder;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {
    private MediaType mediaType = MediaType.parse("text/plain;charset=utf-8");
    /**
     * Unset content posts an empty body; okhttputils throws on null content.
     */
    private String content = "";

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    @Override
    protected Request.Builder request() {
        return new Request.Builder().post(RequestBody.create(mediaType, content));
    }
}
