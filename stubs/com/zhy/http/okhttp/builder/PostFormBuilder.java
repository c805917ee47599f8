/*
 * Stand-in for okhttputils' PostFormBuilder: a multipart POST of files under one field name.
 */
package com.zhy.http.okhttp.builder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {
    private final List<String[]> parts = new ArrayList<>();
    private final List<File> files = new ArrayList<>();

    public PostFormBuilder files(String key, Map<String, File> fileMap) {
        for (Map.Entry<String, File> entry : fileMap.entrySet()) {
            parts.add(new String[]{key, entry.getKey()});
            files.add(entry.getValue());
        }
        return this;
    }

    @Override
    protected Request.Builder request() {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        MediaType stream = MediaType.parse("application/octet-stream");
        for (int i = 0; i < files.size(); i++) {
            // Every part is sent as application/octet-stream, whereas okhttputils guesses each
            // part's type from its file name.
            body.addFormDataPart(parts.get(i)[0], parts.get(i)[1], RequestBody.create(stream, files.get(i)));
        }
        if (files.isEmpty()) {
            body.addFormDataPart("", "");
        }
        return new Request.Builder().post(body.build());
    }
}
