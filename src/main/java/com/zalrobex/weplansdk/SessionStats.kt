package com.zalrobex.weplansdk

/** The throughput of a session: its snapshots and the bytes moved in them. */
data class SessionStats(val snapshots: Int, val bytesIn: Long, val bytesOut: Long, val durationMillis: Long) {

    fun toJsonString(): String = SdkJson.toJson(this)

    companion object {
        fun fromJson(json: String?): SessionStats? = SdkJson.fromJson(json, SessionStats::class.java)
    }
}
