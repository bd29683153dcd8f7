/*
 * Wraps the fused location provider behind WeplanLocationRepository, answering last-location and
 * availability queries and streaming location updates to registered listeners. Settings come from
 * the data source, are cached under a lock, and are turned into a LocationRequest whenever updates
 * are requested. One shared callback fans each result out to the listener list; adding the first
 * listener starts updates and removing the last stops them. Location queries and listener
 * registration first check for coarse or fine permission and return null, false or nothing without
 * it.
 */
package com.zalrobex.utils.location.repository

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Process
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread
import com.zalrobex.utils.location.domain.WeplanLocationRepository
import com.zalrobex.utils.location.domain.model.WeplanLocation
import com.zalrobex.utils.location.domain.model.WeplanLocationCallback
import com.zalrobex.utils.location.domain.model.WeplanLocationResultListener
import com.zalrobex.utils.location.domain.model.WeplanLocationSettings
import com.zalrobex.utils.location.domain.model.WeplanLocationSettings.LocationPriority
import com.zalrobex.utils.location.repository.datasource.LocationSettingsDataSource
import com.zalrobex.utils.logger.Logger
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Tasks

class GoogleApiLocationRepository(private val context: Context,
                                  private val locationSettingsDataSource: LocationSettingsDataSource<WeplanLocationSettings>
): WeplanLocationRepository {

    /**
     * A single callback instance is used for every request and removal, so removeLocationUpdates
     * can match it. Each result is wrapped with the settings current at delivery time and passed
     * to each listener in list order; null results and null availability are dropped.
     */
    private val locationCallback: LocationCallback by lazy {
        object: LocationCallback() {

            override fun onLocationResult(locationResult: LocationResult?) {
                locationResult?.let { result ->
                    val wrapLocationResult = WrappedLocationResult(result, getCurrentSettings())
                    listeners.forEach { it.onLocationResult(wrapLocationResult) }
                }
            }

            override fun onLocationAvailability(locationAvailability: LocationAvailability?) {
                locationAvailability?.let { availability ->
                    listeners.forEach { it.onLocationAvailabilityChange(availability.isLocationAvailable) }
                }
            }
        }
    }

    private val client by lazy {
        LocationServices.getFusedLocationProviderClient(context)
    }

    private val listeners: MutableList<WeplanLocationResultListener> by lazy {
        mutableListOf<WeplanLocationResultListener>()
    }

    /**
     * Stays null until the data source returns settings or updateSettings runs. Defaults are never
     * cached, so until then each lookup queries the data source again.
     */
    private var cachedSettings: WeplanLocationSettings? = null

    /**
     * Warms the cache through doAsync so the constructor does not do the data-source read itself.
     */
    init {
        doAsync {
            getCurrentSettings()
        }
    }

    /**
     * Lookup order is cache, then data source (cached when non-null), then defaults, all under the
     * lock on this.
     */
    override fun getCurrentSettings(): WeplanLocationSettings = synchronized(this) {
        cachedSettings ?: locationSettingsDataSource.get()?.also {
            cachedSettings = it
        } ?: WeplanLocationRepository.defaultSettings
    }

    /**
     * Persisting and caching happen before the re-request, so the request built below reads the
     * new settings. With permission, current updates are removed and requested again even if no
     * listener is registered.
     */
    override fun updateSettings(settings: WeplanLocationSettings) {
        locationSettingsDataSource.update(settings)

        cachedSettings = settings

        if (hasLocationPermission()) {
            client.removeLocationUpdates(locationCallback)
            doAsync {
                uiThread {
                    client.requestLocationUpdates(getCurrentSettings().toLocationRequest(), locationCallback, null)
                }
            }
        }

        Logger.Log.info("Updating LocationSettings to: ${settings.toJsonString()}")
    }

    @SuppressLint("MissingPermission")
    override fun getLastLocation(): WeplanLocation? {
        return if (hasLocationPermission()) {
            Tasks.await(client.lastLocation)?.let { WrappedLocation(it) }
        } else {
            null
        }
    }

    @SuppressLint("MissingPermission")
    override fun getLastLocation(callback: WeplanLocationCallback) {
        if (hasLocationPermission()) {
            doAsync {
                val location = Tasks.await(client.lastLocation).let { if (it != null) WrappedLocation(it) else null }
                uiThread {
                    callback.onLatestLocationAvailable(location)
                }
            }
        } else {
            callback.onLatestLocationAvailable(null)
        }
    }

    @SuppressLint("MissingPermission")
    override fun isLocationAvailable(): Boolean {
        return if (hasLocationPermission()) {
            Tasks.await(client.locationAvailability)?.isLocationAvailable ?: false
        } else {
            false
        }
    }

    @SuppressLint("MissingPermission")
    override fun addLocationListener(listener: WeplanLocationResultListener) {
        if (hasLocationPermission()) {
            listeners.add(listener)

            if (listeners.size == 1) {
                // FIRST LISTENER
                doAsync {
                    val locationRequest = getCurrentSettings().toLocationRequest()
                    uiThread {
                        client.requestLocationUpdates(locationRequest, locationCallback, null)
                    }
                }
            }
        }
    }

    @SuppressLint("MissingPermission")
    override fun removeListener(listener: WeplanLocationResultListener) {
        // Removing a listener that was never added still stops updates when the list is empty.
        listeners.remove(listener)
        if (listeners.isEmpty()) {
            client.removeLocationUpdates(locationCallback)
        }
    }

    private fun hasLocationPermission(): Boolean {
        // Either coarse or fine permission is enough.
        return hasNetworkLocationPermission() || hasFusedLocationPermission()
    }

    private fun hasFusedLocationPermission(): Boolean {
        return context.applicationContext.isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    private fun hasNetworkLocationPermission(): Boolean {
        return context.applicationContext.isPermissionGranted(Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    /**
     * Copies each settings field onto a new request. numUpdates caps the number of deliveries, and
     * expirationDuration limits how long the request stays active.
     */
    private fun WeplanLocationSettings.toLocationRequest(): LocationRequest {
        return LocationRequest.create().apply {
            priority = this@toLocationRequest.priority.toLocationRequestPriority()
            interval = intervalInMillis
            fastestInterval = minIntervalInMillis
            maxWaitTime = this@toLocationRequest.maxWaitTime
            numUpdates = maxEvents
            expirationDuration = expirationDurationInMillis
        }
    }

    /**
     * The when is exhaustive, so adding a LocationPriority value requires a new branch here.
     */
    private fun LocationPriority.toLocationRequestPriority(): Int {
        return when(this) {
            LocationPriority.BalancedPowerAccuracy -> LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
            LocationPriority.HighAccuracy -> LocationRequest.PRIORITY_HIGH_ACCURACY
            LocationPriority.LowPower -> LocationRequest.PRIORITY_LOW_POWER
            LocationPriority.NoPower -> LocationRequest.PRIORITY_NO_POWER
        }
    }

    private fun Context.isPermissionGranted(permission: String): Boolean {
        // Checks the permission for this process's own pid and uid.
        return checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED
    }
}
