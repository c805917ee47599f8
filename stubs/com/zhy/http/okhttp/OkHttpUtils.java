/*
 * Stand-in for okhttputils' OkHttpUtils: request builders on okhttp3, with callbacks on the main thread.
 */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;

import okhttp3.OkHttpClient;

/**
 * Unlike okhttputils, this stub has no getInstance or initClient, so the client below cannot be
 * swapped for one with other timeouts or interceptors.
 */
public class OkHttpUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static Handler mainHandler;

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static OkHttpClient getOkHttpClient() {
        return CLIENT;
    }

    public static synchronized void runOnMain(Runnable runnable) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(runnable);
    }
}
