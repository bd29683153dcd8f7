package com.zalrobex.weplansdk

/** The SIM that carries mobile data when a record is taken. */
data class DataSimConnectionStatus(
    val subscriptionId: Int,
    val carrierName: String,
    val mcc: Int,
    val mnc: Int,
    val roaming: Boolean
) {
    fun toJsonString(): String = SdkJson.toJson(this)

    companion object {
        @JvmField
        val Unknown = DataSimConnectionStatus(-1, "", 0, 0, false)

        /** The same status as [Unknown]. */
        @JvmField
        val Default = Unknown

        fun fromJsonString(json: String?): DataSimConnectionStatus? = SdkJson.fromJson(json, DataSimConnectionStatus::class.java)

        /** The same as [fromJsonString]. */
        fun fromJson(json: String?): DataSimConnectionStatus? = fromJsonString(json)
    }
}
