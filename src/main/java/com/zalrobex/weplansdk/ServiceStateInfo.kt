package com.zalrobex.weplansdk

/** The voice and data registration states of the service (android.telephony.ServiceState values, -1 when not known). */
data class ServiceStateInfo(val voiceState: Int, val dataState: Int, val roaming: Boolean) {

    fun isUnknown(): Boolean = this == Unknown

    fun toJsonString(): String = SdkJson.toJson(this)

    companion object {
        @JvmField
        val Unknown = ServiceStateInfo(-1, -1, false)

        fun fromJson(json: String): ServiceStateInfo? = SdkJson.fromJson(json, ServiceStateInfo::class.java)
    }
}
