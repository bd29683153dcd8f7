/*
 * Gson-mapped indoor settings from the server, with two nested blocks: a wifi block whose scan ban
 * time is served through the IndoorWifiSettings view, and a sensor block that itself implements
 * IndoorSensorSettings. Every field, the nested blocks included, starts at the SDK default, so a
 * key missing from the payload leaves that default in place once Gson builds the object through
 * its no-argument constructor.
 */
package com.zalrobex.sdk.core.repository.server.datasource.api.response.kpi

import com.zalrobex.weplansdk.IndoorCustomSettings
import com.zalrobex.weplansdk.IndoorWifiSettings
import com.zalrobex.weplansdk.IndoorSensorSettings
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

internal class IndoorSettingsResponse : IndoorCustomSettings {

    @SerializedName("wifi")
    @Expose
    val wifiResponse: WifiSettingsResponse = WifiSettingsResponse()

    @SerializedName("sensorSettings")
    @Expose
    val sensorSettings: SensorSettingsResponse = SensorSettingsResponse()

    /**
     * Builds a fresh wrapper on each call, and the ban time is read from wifiResponse when
     * getWifiScanBanTime runs, not when the wrapper is made.
     */
    override fun getIndoorSettings(): IndoorWifiSettings {
        return object : IndoorWifiSettings {
            override fun getWifiScanBanTime(): Long = wifiResponse.wifiScanBanTimeInMillis
        }
    }

    class WifiSettingsResponse {

        @SerializedName("wifiScanBanTime")
        @Expose
        val wifiScanBanTimeInMillis: Long = IndoorWifiSettings.Default.INSTANCE.wifiScanBanTime

    }

    class SensorSettingsResponse : IndoorSensorSettings {

        @SerializedName("sensorTypeList")
        @Expose
        val rawSensorTypeList: List<String> = IndoorSensorSettings.Default.INSTANCE.sensorTypeList

        @SerializedName("waitTime")
        @Expose
        val rawWaitTime: Long = IndoorSensorSettings.Default.INSTANCE.waitTimeInMillis

        @SerializedName("lockTime")
        @Expose
        val rawLockTime: Long = IndoorSensorSettings.Default.INSTANCE.lockTimeInMillis

        override fun getSensorTypeList(): List<String> = rawSensorTypeList

        override fun getWaitTimeInMillis(): Long = rawWaitTime

        override fun getLockTimeInMillis(): Long = rawLockTime

        override fun toJsonString(): String = IndoorSensorSettings.Impl.toJsonString(this)

    }
}
