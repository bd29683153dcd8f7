/*
 * Carries the sensor sampling window settings sent by the server, bound by Gson with each field
 * defaulting to SensorListWindowSettings.Default. Sensor types travel as plain strings and are
 * converted to SensorType only when sensorTypeList is read.
 */
package com.zalrobex.sdk.core.repository.server.datasource.api.response

import com.zalrobex.weplansdk.SensorListWindowSettings
import com.zalrobex.weplansdk.SensorType
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SensorListWindowSettingsResponse: SensorListWindowSettings {
    @SerializedName("windowDurationSeconds")
    @Expose
    override val windowDurationInSeconds: Int = SensorListWindowSettings.Default.windowDurationInSeconds

    @SerializedName("sensorDelay")
    @Expose
    override val sensorDelayInMicroSeconds: Int = SensorListWindowSettings.Default.sensorDelayInMicroSeconds

    /**
     * The default comes from mapping each default SensorType to its value, so an absent key leaves
     * the raw strings of the default types here.
     */
    @SerializedName("sensorTypeList")
    @Expose
    private val sensorTypeRawList: List<String> = SensorListWindowSettings.Default.sensorTypeList.map { it.value }

    @SerializedName("percentileStill")
    @Expose
    override val stillPercentile: Double = SensorListWindowSettings.Default.stillPercentile

    @SerializedName("percentileWalking")
    @Expose
    override val walkingPercentile: Double = SensorListWindowSettings.Default.walkingPercentile

    /**
     * Builds a new list on every read, with one entry per raw string in the same order and
     * duplicates kept. Each string goes through SensorType.mapOrDefault.
     */
    override val sensorTypeList: List<SensorType>
        get() {
            val rawSensorList = mutableListOf<SensorType>()

            sensorTypeRawList.forEach {
                rawSensorList.add(SensorType.mapOrDefault(it))
            }

            return rawSensorList
        }

    override fun toJsonString(): String {
        return super.toJsonString()
    }
}
