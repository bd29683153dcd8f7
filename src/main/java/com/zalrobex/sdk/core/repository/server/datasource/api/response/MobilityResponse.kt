/*
 * Gson maps the keys "mobilityInterval" and "sensorListWindow" into settings objects, handed out
 * typed as the SDK's settings interfaces.
 */
package com.zalrobex.sdk.core.repository.server.datasource.api.response

import com.zalrobex.weplansdk.MobilityIntervalSettings
import com.zalrobex.weplansdk.SensorListWindowSettings
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MobilityResponse {

    @SerializedName("mobilityInterval")
    @Expose
    private val mobilityInterval = MobilityIntervalSettingsResponse()

    @SerializedName("sensorListWindow")
    @Expose
    private val sensorListWindow = SensorListWindowSettingsResponse()

    fun getMobilityIntervalSettings(): MobilityIntervalSettings = mobilityInterval

    fun getSensorListWindowSettings(): SensorListWindowSettings = sensorListWindow
}
