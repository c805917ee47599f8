/*
 * Stand-in for okhttputils' RequestCall: runs the request on okhttp3's threads and hands the
 * results to the Callback on the main thread (onBefore, then onResponse or onError, then onAfter).
 */
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    public <T> void execute(Callback<T> callback) {
        final Callback<T> cb = callback != null ? callback : Callback.<T>empty();
        // Every call here uses id 0, whereas okhttputils passes the id set on the request builder.
        final int id = 0;
        cb.onBefore(request, id);
        final Call call = OkHttpUtils.getOkHttpClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, final IOException e) {
                fail(cb, call, e, id);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    // okhttputils first reports a cancelled call as an IOException "Canceled!";
                    // this stub has no such check.
                    if (!response.isSuccessful()) {
                        throw new IOException("request failed, response's code is : " + response.code());
                    }
                    final T result = cb.parseNetworkResponse(response, id);
                    OkHttpUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            cb.onResponse(result, id);
                            cb.onAfter(id);
                        }
                    });
                } catch (Exception e) {
                    fail(cb, call, e, id);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static <T> void fail(final Callback<T> cb, final Call call, final Exception e, final int id) {
        OkHttpUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                cb.onError(call, e, id);
                cb.onAfter(id);
            }
        });
    }
}
