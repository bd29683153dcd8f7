package com.zalrobex.weplansdk

import com.google.gson.Gson

/** One throughput profile: when a session is worth a snapshot, and how many it takes. */
interface ThroughputProfile {
    val thresholdDownloadBytes: Long
    val thresholdUploadBytes: Long
    val maxSnapshotsPerSession: Int
    val minTotalDownloadBytes: Long
    val minTotalUploadBytes: Long
    val maxInvalidEventsPerSession: Int
    val isDefaultSetting: Boolean
        get() = Impl.isDefaultSetting(this)

    fun toJsonString(): String = Impl.toJsonString(this)

    /** The profile used where the server sends none: no threshold is ever reached. */
    object Default : ThroughputProfile {
        override val thresholdDownloadBytes = Long.MAX_VALUE
        override val thresholdUploadBytes = Long.MAX_VALUE
        override val maxSnapshotsPerSession = Int.MAX_VALUE
        override val minTotalDownloadBytes = Long.MAX_VALUE
        override val minTotalUploadBytes = Long.MAX_VALUE
        override val maxInvalidEventsPerSession = 0
    }

    object Impl {
        /** Whether the profile holds the same values as the default one. */
        fun isDefaultSetting(profile: ThroughputProfile): Boolean = profile.thresholdDownloadBytes == Default.thresholdDownloadBytes &&
            profile.thresholdUploadBytes == Default.thresholdUploadBytes &&
            profile.maxSnapshotsPerSession == Default.maxSnapshotsPerSession &&
            profile.minTotalDownloadBytes == Default.minTotalDownloadBytes &&
            profile.minTotalUploadBytes == Default.minTotalUploadBytes &&
            profile.maxInvalidEventsPerSession == Default.maxInvalidEventsPerSession

        fun toJsonString(profile: ThroughputProfile): String = Gson().toJson(profile)
    }
}
