/*
 * On start, subscribes to network-provider location updates. Each fix is stored in
 * UniversalAPManager and reverse-geocoded into a country code that is stored there too. The
 * onActivity methods have the shapes of lifecycle callbacks, and only onActivityResumed does
 * anything: it records the given activity as the current screen.
 */
package com.cisco.utilities;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * The app's Application. Activities report their lifecycle to it, and it keeps the phone's
 * location and country code in UniversalAPManager.
 */
public class CiscoApplication extends Application {

    private LocationManager mLocationManager;
    Geocoder mGeocoder;

    @Override
    public void onCreate() {
        super.onCreate();
        mGeocoder = new Geocoder(this, Locale.getDefault());
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // A minimum time and distance of 0 ask for every update the provider sends. Nothing here
        // removes the listener, so it stays registered.
        mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // The location is stored before geocoding, so it is kept even when the lookup
                // fails.
                UniversalAPManager.setCurrentLocation(location);
                try {
                    // At most one address is asked for, and its country code, such as US, becomes
                    // the phone's country.
                    List<Address> addresses = mGeocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        UniversalAPManager.setCountryCode(addresses.get(0).getCountryCode());
                    }
                } catch (IOException e) {
                    // On a failed lookup, the previously stored country code stays in place.
                    System.out.println("Geocoder failed: " + e.getMessage());
                }
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        });
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    public void onActivityResumed(Activity activity) {
        UniversalAPManager.setCurrentScreen(activity);
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityStopped(Activity activity) {
    }

    public void onActivityDestroyed(Activity activity) {
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
