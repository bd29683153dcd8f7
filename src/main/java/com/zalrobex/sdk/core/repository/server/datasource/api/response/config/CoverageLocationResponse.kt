/*
 * Holds the two location request setups the server sends, one for coverage and one for no-coverage
 * states, bound by Gson and served through ProfileCoverageLocationSettings. Each setup is a
 * LocationResponseSettings whose fields start at DefaultLocationSettings values, with priority
 * starting at NoPower. Either JSON object, or any key inside it, may therefore be omitted.
 */
package com.zalrobex.sdk.core.repository.server.datasource.api.response.config

import com.zalrobex.weplansdk.DefaultLocationSettings
import com.zalrobex.weplansdk.LocationSettings
import com.zalrobex.weplansdk.ProfileCoverageLocationSettings
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CoverageLocationResponse: ProfileCoverageLocationSettings {

    /**
     * A missing "coverage" or "noCoverage" object leaves that section at its own fresh default
     * instance.
     */
    @SerializedName("coverage")
    @Expose
    val coverage = LocationResponseSettings()

    @SerializedName("noCoverage")
    @Expose
    val noCoverage = LocationResponseSettings()

    override fun getCoverageLocationSettings(): LocationSettings {
        return coverage
    }

    override fun getNoCoverageLocationSettings(): LocationSettings {
        return noCoverage
    }

    class LocationResponseSettings: LocationSettings {

        /**
         * Kept as the raw Int from JSON, and converted through LocationSettings.Priority.get only
         * when getPriority is called.
         */
        @SerializedName("priority")
        @Expose
        val rawLocationPriority: Int = LocationSettings.Priority.NoPower.value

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
         * No range check is made on the stored Int. Whatever Priority.get returns for a value
         * outside the known set is what callers receive.
         */
        override fun getPriority(): LocationSettings.Priority {
            return LocationSettings.Priority.get(rawLocationPriority)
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

        override fun getSdkIntervalInMillis(): Long {
            return sdkInterval
        }

        override fun getMaxEvents(): Int {
            return rawMaxEvents
        }
    }
}
