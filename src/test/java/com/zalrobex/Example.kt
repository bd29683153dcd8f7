package com.zalrobex

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.location.Location
import android.location.LocationManager
import com.zalrobex.utils.location.domain.model.WeplanLocationSettings
import com.zalrobex.utils.location.repository.GoogleApiLocationRepository
import com.zalrobex.utils.location.repository.datasource.LocationSettingsDataSource
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The library's example, used as its callers would under Robolectric (see README, "The library's example"):
 * mvn -B -q test-compile surefire:test -Dtest=Example -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
class Example {

    @Test
    fun run() {
        // TODO issue 10: read a login answer with Gson and print its settings.

        // TODO issue 11: create the SDK's tables with ORMLite and run one SdkDatabaseMigration step.

        // A location read through GoogleApiLocationRepository, after setting one on the LocationManager.
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        val gps = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = -23.5505
            longitude = -46.6333
            time = System.currentTimeMillis()
        }
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER, gps)
        val repository = GoogleApiLocationRepository(app, object : LocationSettingsDataSource<WeplanLocationSettings> {
            private var settings: WeplanLocationSettings? = null
            override fun get() = settings
            override fun update(value: WeplanLocationSettings) { settings = value }
        })
        println("Location settings: ${repository.getCurrentSettings().toJsonString()}")
        val location = repository.getLastLocation()
        println("Last location: ${location?.latitude}, ${location?.longitude}")
    }
}
