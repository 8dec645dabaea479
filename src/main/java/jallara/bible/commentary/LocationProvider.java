/*
 * Lazily created singleton over the platform LocationManager. Each request first cancels the
 * listener left by any earlier request. It then registers a new network listener with no time or
 * distance threshold on the main looper. Every fix reaches the caller wrapped as a one-item
 * LocationResult, until stopLocationUpdates removes that listener.
 */
package jallara.bible.commentary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.location.LocationResult;

import java.util.Collections;

/**
 * Coarse location updates from the network provider, each handed on as a LocationResult.
 */
public class LocationProvider {

    private static LocationProvider instance;
    private LocationManager locationManager;
    /**
     * The listener registered last, kept so that stopLocationUpdates can remove that same object.
     */
    private android.location.LocationListener updates;

    public interface LocationListener {
        void onLocationResult(LocationResult result);
    }

    public static LocationProvider getInstance() {
        if (instance == null) instance = new LocationProvider();
        return instance;
    }

    // Callers check ACCESS_COARSE_LOCATION first
    @SuppressLint("MissingPermission")
    public void requestLocationUpdates(Context context, final LocationListener listener) {
        // Makes a second request replace the first one instead of adding a second listener.
        stopLocationUpdates();
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        updates = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationResult(LocationResult.create(Collections.singletonList(location)));
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) { }

            @Override
            public void onProviderEnabled(String provider) { }

            @Override
            public void onProviderDisabled(String provider) { }
        };
        // A zero interval and zero distance report every change; the main looper delivers each
        // callback on the UI thread.
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, updates, Looper.getMainLooper());
    }

    public void stopLocationUpdates() {
        // Does nothing before the first request.
        if (locationManager != null) locationManager.removeUpdates(updates);
    }
}
