package com.zalrobex.sdk.core.repository.server.datasource.api.response.kpi

import com.zalrobex.weplansdk.jb
import com.zalrobex.weplansdk.kb
import com.zalrobex.weplansdk.y4
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

internal class IndoorSettingsResponse : jb {

    @SerializedName("wifi")
    @Expose
    val wifiResponse: WifiSettingsResponse = WifiSettingsResponse()

    @SerializedName("sensorSettings")
    @Expose
    val sensorSettings: SensorSettingsResponse = SensorSettingsResponse()

    override fun getIndoorSettings(): kb {
        return object : kb {
            override fun getWifiScanBanTime(): Long = wifiResponse.wifiScanBanTimeInMillis
        }
    }

    class WifiSettingsResponse {

        @SerializedName("wifiScanBanTime")
        @Expose
        val wifiScanBanTimeInMillis: Long = kb.a.a.wifiScanBanTime

    }

    class SensorSettingsResponse : y4 {

        @SerializedName("sensorTypeList")
        @Expose
        val rawSensorTypeList: List<String> = y4.c.b.sensorTypeList

        @SerializedName("waitTime")
        @Expose
        val rawWaitTime: Long = y4.c.b.waitTimeInMillis

        @SerializedName("lockTime")
        @Expose
        val rawLockTime: Long = y4.c.b.lockTimeInMillis

        override fun getSensorTypeList(): List<String> = rawSensorTypeList

        override fun getWaitTimeInMillis(): Long = rawWaitTime

        override fun getLockTimeInMillis(): Long = rawLockTime

        override fun toJsonString(): String = y4.b.a(this)

    }
}
