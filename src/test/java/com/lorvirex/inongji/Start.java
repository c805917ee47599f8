package com.lorvirex.inongji;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's launcher here, doing its host's part: starts the backend stand-in on 127.0.0.1, opens the
 * launcher activity (LoginActivity) under Robolectric and prints what its first screen shows.
 * Robolectric runs only inside its runner's sandbox, so main hands Screen to JUnit.
 * Not a test: the name keeps it out of the test run.
 */
public final class Start {

    public static void main(String[] args) {
        // as the pom's test runs set them
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        Result result = new JUnitCore().run(Screen.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Screen {
        @Test
        public void launch() throws Exception {
            System.out.println("backend stand-in on http://127.0.0.1:" + TestBackend.start().port());
            LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
            System.out.println(login.getClass().getSimpleName() + " shows:");
            print(login.getWindow().getDecorView());
        }

        private static void print(View view) {
            if (!view.isShown()) {
                return;
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i));
                }
            } else if (view instanceof TextView) {
                TextView text = (TextView) view;
                boolean hint = text.getText().length() == 0;
                System.out.println("  " + view.getClass().getSimpleName() + (hint ? " (hint): " : ": ")
                        + (hint ? text.getHint() : text.getText()));
            }
        }
    }
}
