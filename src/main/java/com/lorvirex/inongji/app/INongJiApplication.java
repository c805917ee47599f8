/*
 * Keeps the application context in a static field set in onCreate, so getContext returns null
 * until the application has been created.
 */
package com.lorvirex.inongji.app;

import android.app.Application;
import android.content.Context;

/**
 * 应用入口，保存全局 Context
 */
public class INongJiApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
