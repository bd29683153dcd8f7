/*
 * Per-network throughput profiles parsed by Gson: one optional ProfileThroughput each for 2G, 3G,
 * 4G, 5G and wifi. The getters hand back the raw profiles, which are null when the payload lacked
 * them, and get leaves the choice of profile for a connection type and network generation to
 * ProfileThroughputCustomSettings.Impl. Each ProfileThroughput maps its JSON keys onto the
 * ThroughputProfile property names.
 */
package com.zalrobex.sdk.core.repository.server.datasource.api.response.kpi

import com.zalrobex.weplansdk.ProfileThroughputCustomSettings
import com.zalrobex.weplansdk.ThroughputProfile
import com.zalrobex.weplansdk.ConnectionType
import com.zalrobex.weplansdk.NetworkGeneration
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

internal class ProfileThroughputResponse : ProfileThroughputCustomSettings {

    /**
     * The private setter leaves Gson's reflective field writes as the only way these are filled
     * after construction.
     */
    @SerializedName("profile2G")
    @Expose
    var rawProfile2G: ProfileThroughput? =  null
        private set

    @SerializedName("profile3G")
    @Expose
    var rawProfile3G: ProfileThroughput? =  null
        private set

    @SerializedName("profile4G")
    @Expose
    var rawProfile4G: ProfileThroughput? =  null
        private set

    @SerializedName("profile5G")
    @Expose
    var rawProfile5G: ProfileThroughput? =  null
        private set

    @SerializedName("profileWifi")
    @Expose
    var rawProfileWifi: ProfileThroughput? =  null
        private set

    /**
     * Declared non-null even though every raw profile may be null; how that case resolves lies in
     * Impl.get.
     */
    override fun get(connection: ConnectionType, network: NetworkGeneration): ThroughputProfile =
        ProfileThroughputCustomSettings.Impl.get(this, connection, network)

    override fun getProfile2G(): ThroughputProfile? = rawProfile2G
    override fun getProfile3G(): ThroughputProfile? = rawProfile3G
    override fun getProfile4G(): ThroughputProfile? = rawProfile4G
    override fun getProfile5G(): ThroughputProfile? = rawProfile5G
    override fun getProfileWifi(): ThroughputProfile? = rawProfileWifi

    class ProfileThroughput : ThroughputProfile {

        /**
         * Defaults are the largest values of their types, so a key missing from a profile leaves
         * that limit at its type's maximum, for example Long.MAX_VALUE for thresholdDownload.
         */
        @SerializedName("thresholdDownload")
        @Expose
        val thresholdDownload = Long.MAX_VALUE

        @SerializedName("thresholdUpload")
        @Expose
        val thresholdUpload = Long.MAX_VALUE

        @SerializedName("maxSnapshots")
        @Expose
        val maxSnapshots = Int.MAX_VALUE

        @SerializedName("minSessionBytesDownload")
        @Expose
        val minSessionBytesDownload = Long.MAX_VALUE

        @SerializedName("minSessionBytesUpload")
        @Expose
        val minSessionBytesUpload = Long.MAX_VALUE

        /**
         * Served as maxInvalidEventsPerSession, and unlike the other limits it defaults to 0.
         */
        @SerializedName("emptySnapshotsSessionEndCount")
        @Expose
        var emptySnapshotsSessionEndCount: Int = 0
            private set

        override val thresholdDownloadBytes: Long
            get() = thresholdDownload
        override val thresholdUploadBytes: Long
            get() = thresholdUpload
        override val maxSnapshotsPerSession: Int
            get() = maxSnapshots
        override val minTotalDownloadBytes: Long
            get() = minSessionBytesDownload
        override val minTotalUploadBytes: Long
            get() = minSessionBytesUpload
        override val maxInvalidEventsPerSession: Int
            get() = emptySnapshotsSessionEndCount
        /**
         * Computed by ThroughputProfile.Impl from this profile's values on each read, not stored.
         */
        override val isDefaultSetting: Boolean
            get() = ThroughputProfile.Impl.isDefaultSetting(this)

        override fun toJsonString(): String = ThroughputProfile.Impl.toJsonString(this)
    }
}
