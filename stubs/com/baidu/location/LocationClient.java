// Stand-in for Baidu's LocationClient: while started it reports, on the main thread and every scan
// span, the newest fix the platform's LocationManager has (its updates or last known locations),
// with the address from android.location.Geocoder when the option asks for one.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class LocationClient {
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;
    private Location mLatest;

    private final LocationListener mUpdates = new LocationListener() {
        public void onLocationChanged(Location location) {
            mLatest = location;
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onProviderDisabled(String provider) {
        }
    };

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            Location fix = newestFix();
            // Without a fix, the listeners hear nothing. Baidu's client still calls
            // onReceiveLocation, with a location whose type code tells the failure.
            if (fix != null) {
                BDLocation location = toBDLocation(fix);
                for (BDLocationListener listener : new ArrayList<>(mListeners)) {
                    listener.onReceiveLocation(location);
                }
            }
            if (mStarted && (fix == null || mOption.scanSpan >= 1000)) {
                mHandler.postDelayed(this, Math.max(1000, mOption.scanSpan));
            }
        }
    };

    public LocationClient(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public boolean isStarted() {
        return mStarted;
    }

    public void start() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            for (String provider : manager.getProviders(true)) {
                try {
                    manager.requestLocationUpdates(provider, Math.max(1000, mOption.scanSpan), 0, mUpdates,
                            Looper.getMainLooper());
                } catch (SecurityException | IllegalArgumentException e) {
                    // no permission or provider gone: rely on the last known locations
                }
            }
        }
        mHandler.post(mTick);
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mTick);
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            manager.removeUpdates(mUpdates);
        }
    }

    private Location newestFix() {
        Location best = mLatest;
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return best;
        }
        for (String provider : manager.getProviders(true)) {
            try {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission for this provider
            }
        }
        return best;
    }

    private BDLocation toBDLocation(Location fix) {
        BDLocation location = new BDLocation();
        // The platform's coordinates pass through unchanged. Baidu's client returns them in the
        // coordinate type its option names, such as gcj02 or bd09ll, so its values differ from
        // these.
        location.latitude = fix.getLatitude();
        location.longitude = fix.getLongitude();
        location.radius = fix.getAccuracy();
        if (mOption.needAddress && Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(mContext, Locale.CHINA)
                        .getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    location.addrStr = addressString(found.get(0));
                }
            } catch (IOException | IllegalArgumentException e) {
                // no address: it stays ""
            }
        }
        return location;
    }

    /** Country, province, city, district, street and number run together; else the first address line. */
    private static String addressString(Address a) {
        StringBuilder sb = new StringBuilder();
        String[] parts = {a.getCountryName(), a.getAdminArea(), a.getLocality(), a.getSubLocality(),
                a.getThoroughfare(), a.getSubThoroughfare()};
        for (String part : parts) {
            if (part != null && sb.indexOf(part) < 0) {
                sb.append(part);
            }
        }
        if (sb.length() == 0 && a.getMaxAddressLineIndex() >= 0 && a.getAddressLine(0) != null) {
            sb.append(a.getAddressLine(0));
        }
        return sb.toString();
    }
}
