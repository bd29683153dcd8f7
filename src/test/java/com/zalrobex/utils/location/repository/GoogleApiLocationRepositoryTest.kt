/*
 * Drives GoogleApiLocationRepository against Robolectric's shadow LocationManager and checks
 * settings storage, the location requests registered, last-location reads, availability and
 * listener callbacks. A mutable stored field backs an in-memory data source, so a test can preset
 * settings before building the repository or inspect what updateSettings wrote. Each test grants
 * permissions through the repository helper and then builds the repository. It then reads the
 * requests the shadow manager holds, waiting through waitUntil wherever registration can land
 * after the call returns.
 */
package com.zalrobex.utils.location.repository

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.location.Location
import android.location.LocationManager
import android.location.LocationManager.GPS_PROVIDER
import android.location.LocationManager.NETWORK_PROVIDER
import android.os.Looper
import com.zalrobex.utils.location.domain.WeplanLocationRepository
import com.zalrobex.utils.location.domain.model.WeplanLocation
import com.zalrobex.utils.location.domain.model.WeplanLocationCallback
import com.zalrobex.utils.location.domain.model.WeplanLocationResultListener
import com.zalrobex.utils.location.domain.model.WeplanLocationSettings
import com.zalrobex.utils.location.domain.model.WeplanLocationSettings.LocationPriority
import com.zalrobex.utils.location.repository.datasource.LocationSettingsDataSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GoogleApiLocationRepositoryTest {
    private val app = RuntimeEnvironment.getApplication()
    private val manager = shadowOf(app.getSystemService(LocationManager::class.java))
    /**
     * Backs the fake data source; null means no settings have been saved.
     */
    private var stored: WeplanLocationSettings? = null
    private val dataSource = object : LocationSettingsDataSource<WeplanLocationSettings> {
        override fun get() = stored
        override fun update(value: WeplanLocationSettings) { stored = value }
    }
    /**
     * Latitudes of delivered locations and availability flags, kept in arrival order for the
     * listener test.
     */
    private val results = mutableListOf<Double>()
    private val availability = mutableListOf<Boolean>()
    private val listener = object : WeplanLocationResultListener {
        override fun onLocationResult(result: WrappedLocationResult) { results += result.locations.map { it.latitude } }
        override fun onLocationAvailabilityChange(available: Boolean) { availability += available }
    }

    private fun repository(vararg permissions: String): GoogleApiLocationRepository {
        // Permissions are granted before the repository is built, and a call with none gives the
        // no-permission case.
        shadowOf(app).grantPermissions(*permissions)
        return GoogleApiLocationRepository(app, dataSource)
    }

    private fun location(latitude: Double) = Location(GPS_PROVIDER).apply {
        this.latitude = latitude
        longitude = -46.6
        time = System.currentTimeMillis()
    }

    /**
     * The min interval is always half the interval, so an interval of 5000 gives the expected
     * minUpdateIntervalMillis of 2500.
     */
    private fun settings(priority: LocationPriority, interval: Long) = object : WeplanLocationSettings {
        override fun getPriority() = priority
        override fun getIntervalInMillis() = interval
        override fun getMinIntervalInMillis() = interval / 2
        override fun getMaxWaitTime() = 0L
        override fun getExpirationDurationInMillis() = 600_000L
        override fun getMaxEvents() = 3
    }

    /** Lets background work and the main looper run until [done] holds. */
    private fun waitUntil(done: () -> Boolean) {
        // A five-second limit, so a condition that never holds fails with timed out instead of
        // hanging the test.
        val end = System.currentTimeMillis() + 5000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(5)
            // Idling the main looper runs the callbacks posted to it, which is what can make done
            // become true.
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun currentSettingsComeFromTheDataSourceElseTheDefaults() {
        val repository = repository(ACCESS_FINE_LOCATION)
        // With nothing stored, the exact defaultSettings object comes back; once stored is set,
        // that new object is returned, so the value is not kept from an earlier read.
        assertSame(WeplanLocationRepository.defaultSettings, repository.getCurrentSettings())
        stored = settings(LocationPriority.LowPower, 5000)
        assertSame(stored, repository.getCurrentSettings())
    }

    @Test
    fun newSettingsAreKeptAndAppliedToTheLocationRequests() {
        val repository = repository(ACCESS_COARSE_LOCATION)
        val high = settings(LocationPriority.HighAccuracy, 5000)
        // HighAccuracy with 5000 is expected to register one GPS request with interval 5000, min
        // 2500, maxUpdates 3 from getMaxEvents and duration 600000 from the expiration. Only
        // coarse permission is granted here.
        repository.updateSettings(high)
        assertSame(high, stored)
        assertSame(high, repository.getCurrentSettings())
        waitUntil { manager.getLocationRequests(GPS_PROVIDER).isNotEmpty() }
        val request = manager.getLocationRequests(GPS_PROVIDER).single()
        assertEquals("5000 2500 3 600000",
                "${request.intervalMillis} ${request.minUpdateIntervalMillis} ${request.maxUpdates} ${request.durationMillis}")

        // LowPower moves the request to the network provider and drops the GPS one, so a settings
        // change replaces the earlier request rather than adding to it.
        repository.updateSettings(settings(LocationPriority.LowPower, 7000))
        waitUntil { manager.getLocationRequests(NETWORK_PROVIDER).isNotEmpty() }
        assertEquals(7000L, manager.getLocationRequests(NETWORK_PROVIDER).single().intervalMillis)
        assertTrue(manager.getLocationRequests(GPS_PROVIDER).isEmpty())
    }

    @Test
    fun readsTheLastLocationBlockingAndThroughACallback() {
        val repository = repository(ACCESS_FINE_LOCATION)
        manager.setLastKnownLocation(GPS_PROVIDER, location(-23.5))
        // The blocking read returns the shadow's last known GPS location.
        assertEquals(-23.5, repository.getLastLocation()!!.latitude, 0.0)

        var called: WeplanLocation? = null
        repository.getLastLocation(object : WeplanLocationCallback {
            override fun onLatestLocationAvailable(location: WeplanLocation?) { called = location }
        })
        waitUntil { called != null }
        assertEquals(-23.5, called!!.latitude, 0.0)
    }

    @Test
    fun locationIsAvailableWhileLocationIsOn() {
        val repository = repository(ACCESS_FINE_LOCATION)
        assertTrue(repository.isLocationAvailable())
        // Turning location off makes isLocationAvailable false even with permission granted.
        manager.setLocationEnabled(false)
        assertFalse(repository.isLocationAvailable())
    }

    @Test
    fun listenersGetNewLocationsAndAvailabilityUntilTheLastIsRemoved() {
        stored = settings(LocationPriority.HighAccuracy, 1000)
        val repository = repository(ACCESS_FINE_LOCATION)
        repository.addLocationListener(listener)
        waitUntil { manager.getLocationRequests(GPS_PROVIDER).isNotEmpty() }

        // One simulated location followed by a provider off/on cycle should give one result and
        // the availability flags false, then true.
        manager.simulateLocation(location(-22.9))
        manager.setProviderEnabled(GPS_PROVIDER, false)
        manager.setProviderEnabled(GPS_PROVIDER, true)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(-22.9), results)
        assertEquals(listOf(false, true), availability)

        // Delegates to the same listener, so this second, distinct listener records into the same
        // lists.
        val other = object : WeplanLocationResultListener by listener {}
        repository.addLocationListener(other)
        // With one of two listeners removed, the single GPS request stays; removing the last one
        // clears it.
        repository.removeListener(listener)
        assertEquals(1, manager.getLocationRequests(GPS_PROVIDER).size)
        repository.removeListener(other)
        assertTrue(manager.getLocationRequests(GPS_PROVIDER).isEmpty())
    }

    @Test
    fun withoutPermissionNoLocationIsRead() {
        val repository = repository()
        manager.setLastKnownLocation(GPS_PROVIDER, location(-23.5))
        assertNull(repository.getLastLocation())
        var answered = false
        // Without permission the callback is expected to answer null before the call returns,
        // since answered is checked without any waiting.
        repository.getLastLocation(object : WeplanLocationCallback {
            override fun onLatestLocationAvailable(location: WeplanLocation?) { answered = location == null }
        })
        assertTrue(answered)
        assertFalse(repository.isLocationAvailable())
        repository.addLocationListener(listener)
        // A fixed sleep and idle give any delayed registration time to happen before checking that
        // no request was made.
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(manager.getLocationRequests(GPS_PROVIDER).isEmpty())
        assertTrue(manager.getLocationRequests(NETWORK_PROVIDER).isEmpty())
    }
}
