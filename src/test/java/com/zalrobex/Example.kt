/*
 * Exercises parts of the SDK the way a calling app would, printing results instead of asserting
 * them. First a login answer is parsed with Gson into LoginResponse, and account, settings and
 * ping values derived from it are printed. Next, two ORMLite tables are created, migration step 2
 * is run on the same database, and every table is listed. Last, a GPS fix is set on Robolectric's
 * LocationManager and read back through GoogleApiLocationRepository, which keeps its settings in
 * an in-memory data source.
 */
package com.zalrobex

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.location.Location
import android.location.LocationManager
import com.google.gson.Gson
import com.j256.ormlite.android.AndroidConnectionSource
import com.j256.ormlite.table.TableUtils
import com.zalrobex.sdk.core.repository.server.datasource.api.response.LoginResponse
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.ActiveSnapshotEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.IndoorEntity
import com.zalrobex.utils.location.domain.model.WeplanLocationSettings
import com.zalrobex.weplansdk.SdkDatabaseMigration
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

    /**
     * There are no assertions, so only an exception makes this run fail.
     */
    @Test
    fun run() {
        // The server's login answer, read with Gson
        val login = Gson().fromJson("""{"user":{"id":42},"slots":[{"rlp":7,"rwd":8,"id":0}],"sareco":{"optIn":true},
            "config":{"alarm":{"intervalMinutes":30},"settings":{"minSendTime":600000}},
            "kpiConfig":{"ping":{"custom":{"urlList":["example.org"]}}}}""", LoginResponse::class.java)
        // The account is built from the parsed response by getSdkAccount, and the printed id,
        // opt-in and plan come from it.
        val account = login.getSdkAccount()
        println("Account ${account.weplanAccountId}, opt-in ${account.isOptIn}, line plan ${account.activeSdkSubscriptionList[0].relationLinePlanId}")
        println("Alarm settings: ${login.getSdkConfig().alarmSettings.toJsonString()}")
        println("Remote settings delay: ${login.getSdkConfig().remoteSettings.remoteSettingsDelay} ms")
        // The safe call prints "null" instead of throwing when no ping settings are returned.
        println("Ping URL: ${login.getSdkCustomKpiSettings().getPingKpiSettings()?.getRandomUrl()}")

        // The SDK's tables with ORMLite, then one migration step (2: it creates battery_status)
        val app = RuntimeEnvironment.getApplication()
        // Mode 0 is private mode; the file is created if absent.
        val database = app.openOrCreateDatabase("weplan_sdk_example.db", 0, null)
        val connectionSource = AndroidConnectionSource(database)
        // createTableIfNotExists leaves an existing table untouched instead of failing.
        TableUtils.createTableIfNotExists(connectionSource, ActiveSnapshotEntity::class.java)
        TableUtils.createTableIfNotExists(connectionSource, IndoorEntity::class.java)
        // The migration uses the same connection source and database, so its table appears in the
        // listing below.
        SdkDatabaseMigration.create(app, connectionSource, database, 2).migrate()
        // use closes the cursor after every table name is printed.
        database.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null).use {
            while (it.moveToNext()) println("Table: ${it.getString(0)}")
        }

        // A location read through GoogleApiLocationRepository, after setting one on the LocationManager.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        // A fixed position with the current time as its timestamp.
        val gps = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = -23.5505
            longitude = -46.6333
            time = System.currentTimeMillis()
        }
        // The permission is granted just before this, so the repository can read this stored GPS
        // fix.
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER, gps)
        // The settings source lives in memory: get returns null until update stores a value.
        val repository = GoogleApiLocationRepository(app, object : LocationSettingsDataSource<WeplanLocationSettings> {
            private var settings: WeplanLocationSettings? = null
            override fun get() = settings
            override fun update(value: WeplanLocationSettings) { settings = value }
        })
        println("Location settings: ${repository.getCurrentSettings().toJsonString()}")
        // The location is nullable; a missing fix prints "null, null".
        val location = repository.getLastLocation()
        println("Last location: ${location?.latitude}, ${location?.longitude}")
    }
}
