package com.zalrobex.weplansdk

import com.google.gson.Gson

/** How the sensors are read in windows of time to tell still from walking. */
interface SensorListWindowSettings {
    val windowDurationInSeconds: Int
    val sensorDelayInMicroSeconds: Int
    val sensorTypeList: List<SensorType>
    val stillPercentile: Double
    val walkingPercentile: Double

    fun toJsonString(): String = Gson().toJson(this)

    /** The values used where the server sends none. */
    object Default {
        const val windowDurationInSeconds = 10
        const val sensorDelayInMicroSeconds = 200_000
        val sensorTypeList = listOf(SensorType.Accelerometer)
        const val stillPercentile = 0.9
        const val walkingPercentile = 0.5
    }
}
