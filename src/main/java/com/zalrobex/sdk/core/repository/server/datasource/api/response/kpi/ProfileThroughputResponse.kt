package com.zalrobex.sdk.core.repository.server.datasource.api.response.kpi

import com.zalrobex.weplansdk.af
import com.zalrobex.weplansdk.cf
import com.zalrobex.weplansdk.g4
import com.zalrobex.weplansdk.k4
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

internal class ProfileThroughputResponse : af {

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

    override fun get(connection: g4, network: k4): cf =
        af.a.a(this, connection, network)

    override fun getProfile2G(): cf? = rawProfile2G
    override fun getProfile3G(): cf? = rawProfile3G
    override fun getProfile4G(): cf? = rawProfile4G
    override fun getProfile5G(): cf? = rawProfile5G
    override fun getProfileWifi(): cf? = rawProfileWifi

    class ProfileThroughput : cf {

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
        override val minTotaDownloadBytes: Long
            get() = minSessionBytesDownload
        override val minTotaUploadBytes: Long
            get() = minSessionBytesUpload
        override val maxInvalidEventsPerSession: Int
            get() = emptySnapshotsSessionEndCount
        override val isDefaultSetting: Boolean
            get() = cf.c.a(this)

        override fun toJsonString(): String = cf.c.b(this)
    }
}
