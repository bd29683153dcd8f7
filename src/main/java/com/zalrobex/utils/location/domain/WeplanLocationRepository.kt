/*
 * Declares the location source: settings read with getCurrentSettings and replaced with
 * updateSettings, the last location returned at once as a nullable value or handed to a callback,
 * availability, and listeners added and removed. The companion builds one DefaultSettings
 * instance, shared by all callers, whose getters return fixed private vals.
 */
package com.zalrobex.utils.location.domain

import com.google.gson.annotations.SerializedName
import com.zalrobex.utils.location.domain.model.WeplanLocation
import com.zalrobex.utils.location.domain.model.WeplanLocationCallback
import com.zalrobex.utils.location.domain.model.WeplanLocationResultListener
import com.zalrobex.utils.location.domain.model.WeplanLocationSettings
import com.zalrobex.utils.location.domain.model.WeplanLocationSettings.LocationPriority

/** Where the SDK reads locations from, with the settings they are requested with. */
interface WeplanLocationRepository {

    fun getCurrentSettings(): WeplanLocationSettings

    fun updateSettings(settings: WeplanLocationSettings)

    fun getLastLocation(): WeplanLocation?

    fun getLastLocation(callback: WeplanLocationCallback)

    fun isLocationAvailable(): Boolean

    fun addLocationListener(listener: WeplanLocationResultListener)

    fun removeListener(listener: WeplanLocationResultListener)

    companion object {
        /** The settings used while none are stored: balanced power, a location a minute, no end. */
        val defaultSettings: WeplanLocationSettings = DefaultSettings()
    }
}

private class DefaultSettings : WeplanLocationSettings {
    @SerializedName("priority")
    private val locationPriority = LocationPriority.BalancedPowerAccuracy

    @SerializedName("interval")
    private val interval = 60_000L

    /**
     * 30 000 ms, half of the 60 000 ms interval.
     */
    @SerializedName("minInterval")
    private val minInterval = 30_000L

    @SerializedName("maxWaitTime")
    private val maxWait = 0L

    /**
     * Both limits sit at their type's maximum; adding this duration to a time would overflow a
     * Long.
     */
    @SerializedName("expirationDuration")
    private val expirationDuration = Long.MAX_VALUE

    @SerializedName("maxEvents")
    private val maxEvents = Int.MAX_VALUE

    override fun getPriority() = locationPriority

    override fun getIntervalInMillis() = interval

    override fun getMinIntervalInMillis() = minInterval

    override fun getMaxWaitTime() = maxWait

    override fun getExpirationDurationInMillis() = expirationDuration

    override fun getMaxEvents() = maxEvents
}
