package com.zalrobex.weplansdk

import com.google.gson.Gson

/** One throughput profile: when a session is worth a snapshot, and how many it takes. */
interface ThroughputProfile {
    val thresholdDownloadBytes: Long
    val thresholdUploadBytes: Long
    val maxSnapshotsPerSession: Int
    val minTotaDownloadBytes: Long
    val minTotaUploadBytes: Long
    val maxInvalidEventsPerSession: Int
    val isDefaultSetting: Boolean
        get() = Impl.isDefaultSetting(this)

    fun toJsonString(): String = Impl.toJsonString(this)

    /** The profile used where the server sends none: no threshold is ever reached. */
    object Default : ThroughputProfile {
        override val thresholdDownloadBytes = Long.MAX_VALUE
        override val thresholdUploadBytes = Long.MAX_VALUE
        override val maxSnapshotsPerSession = Int.MAX_VALUE
        override val minTotaDownloadBytes = Long.MAX_VALUE
        override val minTotaUploadBytes = Long.MAX_VALUE
        override val maxInvalidEventsPerSession = 0
    }

    object Impl {
        /** Whether the profile holds the same values as the default one. */
        fun isDefaultSetting(profile: ThroughputProfile): Boolean = profile.thresholdDownloadBytes == Default.thresholdDownloadBytes &&
            profile.thresholdUploadBytes == Default.thresholdUploadBytes &&
            profile.maxSnapshotsPerSession == Default.maxSnapshotsPerSession &&
            profile.minTotaDownloadBytes == Default.minTotaDownloadBytes &&
            profile.minTotaUploadBytes == Default.minTotaUploadBytes &&
            profile.maxInvalidEventsPerSession == Default.maxInvalidEventsPerSession

        fun toJsonString(profile: ThroughputProfile): String = Gson().toJson(profile)
    }
}
