/*
 * Runs a task on a new thread, or posts it to a Handler bound to the Looper of the thread that
 * first loaded this class.
 */
package com.lorvirex.inongji.utils;

import android.os.Handler;

/**
 * 线程工具类
 */

public class ThreadUtils {

    private static Handler handler = new Handler();

    public static void runInSubThread(Runnable r) {
        new Thread(r).start();
    }

    public static void runInUiThread(Runnable r) {
        handler.post(r);
    }

}
