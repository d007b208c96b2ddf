/*
 * Checks, under Robolectric, that a network location fix sent to the application ends up in
 * UniversalAPManager's static state, both as the current location and as the country code that the
 * application's geocoder returns for it.
 */
package com.cisco.utilities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.util.Collections;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CiscoApplicationTest {

    @Test
    public void aLocationFixGivesTheLocationAndItsCountryCode() {
        CiscoApplication application = (CiscoApplication) RuntimeEnvironment.getApplication();
        Address address = new Address(Locale.ENGLISH);
        address.setCountryCode("FR");
        // The shadow geocoder answers every reverse lookup with this one address, so the "FR"
        // checked below comes from here and not from the coordinates.
        shadowOf(application.mGeocoder).setFromLocation(Collections.singletonList(address));
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(48.85);
        fix.setLongitude(2.35);

        shadowOf((LocationManager) application.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // This runs the queued main-looper tasks, so the location listener has done its work
        // before the assertions; without it they could read stale values.
        shadowOf(Looper.getMainLooper()).idle();

        // A delta of 0 requires the exact latitude of the simulated fix, so the fix must be stored
        // without any rounding.
        assertEquals(48.85, UniversalAPManager.getCurrentLocation().getLatitude(), 0);
        assertEquals("FR", UniversalAPManager.getCountryCode());
    }
}
