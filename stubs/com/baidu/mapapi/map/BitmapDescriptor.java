// Stand-in for Baidu's BitmapDescriptor: an icon from a drawable resource, decoded when first drawn.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapDescriptor {
    private final int mResId;
    private Bitmap mBitmap;

    BitmapDescriptor(int resId) {
        mResId = resId;
    }

    /** The decoded icon, or null when the resource is not a bitmap (the map then draws a dot). */
    Bitmap bitmap(Context context) {
        if (mBitmap == null) {
            mBitmap = BitmapFactory.decodeResource(context.getResources(), mResId);
        }
        return mBitmap;
    }
}
