/*
 * Holds the transport name and the metered and roaming flags, and reads and writes them as JSON
 * through SdkJson.
 */
package com.zalrobex.weplansdk

/** The data connection as the connectivity manager tells it. */
data class DataConnectivity(val transport: String, val metered: Boolean, val roaming: Boolean) {

    /**
     * Data-class equality compares values, so any ("unknown", false, false) instance counts as
     * unknown.
     */
    fun isUnknown(): Boolean = this == Unknown

    fun toJsonString(): String = SdkJson.toJson(this)

    companion object {
        @JvmField
        val Unknown = DataConnectivity("unknown", false, false)

        fun fromJson(json: String): DataConnectivity? = SdkJson.fromJson(json, DataConnectivity::class.java)
    }
}
