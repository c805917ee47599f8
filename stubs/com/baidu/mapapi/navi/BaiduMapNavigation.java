// Stand-in for Baidu's BaiduMapNavigation: hands the route to the Baidu map app by a
// "baidumap://map/direction" intent, or throws when nothing installed handles it.
package com.baidu.mapapi.navi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;

public class BaiduMapNavigation {
    public static void openBaiduMapNavi(NaviParaOption option, Context context)
            throws BaiduMapAppNotSupportNaviException {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/direction?origin="
                + point(option.startPoint) + "&destination=" + point(option.endPoint) + "&mode=driving"));
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            throw new BaiduMapAppNotSupportNaviException("no app handles " + intent.getData());
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static String point(LatLng p) {
        return p.latitude + "," + p.longitude;
    }
}
