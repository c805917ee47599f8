// Stand-in for Baidu's OpenClientUtil: opens the Baidu map app's web page (its download links) in a browser.
package com.baidu.mapapi.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class OpenClientUtil {
    public static void getLatestBaiduMapApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://map.baidu.com/"));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
