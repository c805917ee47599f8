package com.lorvirex.inongji;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test shadow for Geocoder (pass it with @Config(shadows = FixedGeocoder.class)): every Geocoder
 * answers the address set by fix(), which also gives the platform a GPS fix at that position.
 */
@Implements(Geocoder.class)
public class FixedGeocoder {
    static List<Address> result = Collections.emptyList();

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double lat, double lng, int max) {
        return result;
    }

    /** A GPS fix at lat/lng whose address line is addressLine (no address when null). */
    public static void fix(double lat, double lng, String addressLine) {
        if (addressLine == null) {
            result = Collections.emptyList();
        } else {
            Address address = new Address(Locale.CHINA);
            address.setAddressLine(0, addressLine);
            result = Collections.singletonList(address);
        }
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(location);
    }
}
