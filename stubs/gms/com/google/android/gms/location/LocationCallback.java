// Stand-in for Google Play services' LocationCallback: told of the locations and of the provider's availability
// that Android's LocationManager reports.
package com.google.android.gms.location;

public abstract class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }

    public void onLocationAvailability(LocationAvailability availability) {
    }
}
