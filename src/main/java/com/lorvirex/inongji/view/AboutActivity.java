/*
 * Shows the app name followed by the installed version name.
 */
package com.lorvirex.inongji.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.lorvirex.inongji.R;

/**
 * 关于：应用名称和版本号
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        try {
            // Looks up this package's own info; if that throws, the stack trace is printed and the
            // text keeps its layout value.
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.app_name) + " " + version);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
