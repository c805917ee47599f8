package com.lorvirex.inongji;

import com.lorvirex.inongji.app.INongJiApplication;
import com.zhy.http.okhttp.OkHttpUtils;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;

import okhttp3.Dispatcher;

/**
 * The app as the tests run it. After each test it waits (up to ten seconds) for requests still on
 * their way, so that their answers are posted before Robolectric clears the main looper, and never
 * run while the next test sets up.
 */
public class TestINongJiApplication extends INongJiApplication implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        long end = System.currentTimeMillis() + 10000;
        Dispatcher calls = OkHttpUtils.getOkHttpClient().dispatcher();
        while (calls.runningCallsCount() + calls.queuedCallsCount() > 0 && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
