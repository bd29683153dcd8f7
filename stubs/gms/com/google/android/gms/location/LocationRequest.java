// Stand-in for Google Play services' LocationRequest: what to ask of Android's LocationManager. The priority picks
// the provider (high accuracy: GPS, no power: passive, else network) and the quality; the rest map to the
// LocationManager request's interval, minimum interval, maximum delay, number of updates and duration.
package com.google.android.gms.location;

import android.location.LocationManager;

public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = android.location.LocationRequest.QUALITY_HIGH_ACCURACY;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = android.location.LocationRequest.QUALITY_BALANCED_POWER_ACCURACY;
    public static final int PRIORITY_LOW_POWER = android.location.LocationRequest.QUALITY_LOW_POWER;
    public static final int PRIORITY_NO_POWER = 105;

    private int priority = PRIORITY_BALANCED_POWER_ACCURACY;
    private long interval = 60 * 60 * 1000L;
    private long fastestInterval = interval;
    private long maxWaitTime = 0;
    private int numUpdates = Integer.MAX_VALUE;
    private long expirationDuration = Long.MAX_VALUE;

    private LocationRequest() {
    }

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public int getPriority() {
        return priority;
    }

    /**
     * In Google Play services, setPriority returns the request for chaining and throws
     * IllegalArgumentException for a value that is not one of its priority constants; here, as
     * with the other setters, nothing is returned and any int is stored, which provider() then
     * maps to the network provider.
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public long getFastestInterval() {
        return fastestInterval;
    }

    public void setFastestInterval(long fastestInterval) {
        this.fastestInterval = fastestInterval;
    }

    public long getMaxWaitTime() {
        return maxWaitTime;
    }

    public void setMaxWaitTime(long maxWaitTime) {
        this.maxWaitTime = maxWaitTime;
    }

    public int getNumUpdates() {
        return numUpdates;
    }

    public void setNumUpdates(int numUpdates) {
        this.numUpdates = numUpdates;
    }

    public long getExpirationDuration() {
        return expirationDuration;
    }

    public void setExpirationDuration(long expirationDuration) {
        this.expirationDuration = expirationDuration;
    }

    String provider() {
        switch (priority) {
            case PRIORITY_HIGH_ACCURACY: return LocationManager.GPS_PROVIDER;
            case PRIORITY_NO_POWER: return LocationManager.PASSIVE_PROVIDER;
            default: return LocationManager.NETWORK_PROVIDER;
        }
    }

    android.location.LocationRequest toLocationManagerRequest() {
        return new android.location.LocationRequest.Builder(interval)
                .setQuality(priority == PRIORITY_NO_POWER ? PRIORITY_LOW_POWER : priority)
                .setMinUpdateIntervalMillis(fastestInterval)
                .setMaxUpdateDelayMillis(maxWaitTime)
                .setMaxUpdates(numUpdates)
                .setDurationMillis(expirationDuration)
                .build();
    }
}
