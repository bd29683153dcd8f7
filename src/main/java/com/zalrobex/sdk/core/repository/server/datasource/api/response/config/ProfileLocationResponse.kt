/*
 * Describes the location profile setup sent by the server in two parts: a table choosing a profile
 * for each detected activity, and the location request settings for each profile level. Gson binds
 * "config" to ConfigResponse. It binds "none", "low", "balanced" and "high" to four
 * ProfileLocationSettingsResponse instances, each a fresh default when its key is absent.
 * ConfigResponse keeps raw profile values and converts them through LocationProfile.get on each
 * getter call.
 */
package com.zalrobex.sdk.core.repository.server.datasource.api.response.config

import com.zalrobex.utils.location.domain.model.WeplanLocationSettings
import com.zalrobex.weplansdk.DefaultLocationSettings
import com.zalrobex.weplansdk.LocationProfile
import com.zalrobex.weplansdk.ProfileLocation
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ProfileLocationResponse: ProfileLocation.Settings {

    /**
     * This is the activity-to-profile table. Every entry defaults to the BALANCED value, so a
     * missing "config" object or a missing activity key selects BALANCED for that activity.
     */
    @SerializedName("config")
    @Expose
    val config = ConfigResponse()

    @SerializedName("none")
    @Expose
    val none = ProfileLocationSettingsResponse()

    @SerializedName("low")
    @Expose
    val low = ProfileLocationSettingsResponse()

    @SerializedName("balanced")
    @Expose
    val balanced = ProfileLocationSettingsResponse()

    @SerializedName("high")
    @Expose
    val high = ProfileLocationSettingsResponse()

    /**
     * Each getter returns its instance as WeplanLocationSettings. The four are separate objects,
     * so a value set under "low" in JSON does not affect "high".
     */
    override fun getBalancedProfile(): WeplanLocationSettings {
        return balanced
    }

    override fun getHighProfile(): WeplanLocationSettings {
        return high
    }

    override fun getLowProfile(): WeplanLocationSettings {
        return low
    }

    override fun getNoneProfile(): WeplanLocationSettings {
        return none
    }

    /**
     * Stores one raw profile value per activity key, eight in all. Raw JSON values pass through
     * unchecked until a getter calls LocationProfile.get.
     */
    class ConfigResponse: ProfileLocation.Config {

        @SerializedName("onFoot")
        @Expose
        val onFoot = LocationProfile.BALANCED.value

        @SerializedName("walking")
        @Expose
        val walking = LocationProfile.BALANCED.value

        @SerializedName("running")
        @Expose
        val running = LocationProfile.BALANCED.value

        @SerializedName("inVehicle")
        @Expose
        val inVehicle = LocationProfile.BALANCED.value

        @SerializedName("onBicycle")
        @Expose
        val onBicycle = LocationProfile.BALANCED.value

        @SerializedName("still")
        @Expose
        val still = LocationProfile.BALANCED.value

        @SerializedName("tilting")
        @Expose
        val tilting = LocationProfile.BALANCED.value

        @SerializedName("unknown")
        @Expose
        val unknown = LocationProfile.BALANCED.value

        /**
         * Conversion happens on each call, so the profile an unrecognized raw value maps to
         * depends entirely on LocationProfile.get.
         */
        override fun getInVehicleProfile(): LocationProfile {
            return LocationProfile.get(inVehicle)
        }

        override fun getOnBicycleProfile(): LocationProfile {
            return LocationProfile.get(onBicycle)
        }

        override fun getOnFootProfile(): LocationProfile {
            return LocationProfile.get(onFoot)
        }

        override fun getRunningProfile(): LocationProfile {
            return LocationProfile.get(running)
        }

        override fun getStillProfile(): LocationProfile {
            return LocationProfile.get(still)
        }

        override fun getTiltingProfile(): LocationProfile {
            return LocationProfile.get(tilting)
        }

        override fun getUnknownProfile(): LocationProfile {
            return LocationProfile.get(unknown)
        }

        override fun getWalkingProfile(): LocationProfile {
            return LocationProfile.get(walking)
        }
    }

    /**
     * Holds the location request settings for one profile level. It mirrors
     * CoverageLocationResponse.LocationResponseSettings, but its priority is a
     * WeplanLocationSettings value that defaults to BalancedPowerAccuracy rather than NoPower.
     */
    class ProfileLocationSettingsResponse: WeplanLocationSettings {

        @SerializedName("priority")
        @Expose
        val rawLocationPriority: Int = WeplanLocationSettings.LocationPriority.BalancedPowerAccuracy.value

        /**
         * Missing timing keys fall back to the same DefaultLocationSettings values used by the
         * coverage settings.
         */
        @SerializedName("interval")
        @Expose
        val interval: Long = DefaultLocationSettings.intervalInMillis

        @SerializedName("minInterval")
        @Expose
        val minInterval: Long = DefaultLocationSettings.minIntervalInMillis

        @SerializedName("maxWaitTime")
        @Expose
        val maxWait: Long = DefaultLocationSettings.maxWaitTime

        @SerializedName("expirationDuration")
        @Expose
        val rawExpirationDurationInMillis: Long = DefaultLocationSettings.expirationDurationInMillis

        @SerializedName("sdkInterval")
        @Expose
        val sdkInterval: Long = DefaultLocationSettings.sdkIntervalInMillis

        @SerializedName("maxEvents")
        @Expose
        val rawMaxEvents: Int = DefaultLocationSettings.maxEvents

        /**
         * Converts the stored Int through WeplanLocationSettings.LocationPriority.get on every
         * call, so the raw JSON value is not validated at parse time.
         */
        override fun getPriority(): WeplanLocationSettings.LocationPriority {
            return WeplanLocationSettings.LocationPriority.get(rawLocationPriority)
        }

        override fun getIntervalInMillis(): Long {
            return interval
        }

        override fun getMinIntervalInMillis(): Long {
            return minInterval
        }

        override fun getMaxWaitTime(): Long {
            return maxWait
        }

        override fun getExpirationDurationInMillis(): Long {
            return rawExpirationDurationInMillis
        }

        override fun getMaxEvents(): Int {
            return rawMaxEvents
        }

        override fun toJsonString(): String {
            return super.toJsonString()
        }
    }
}
