package com.zalrobex.weplansdk

/** The settings that a network devices scan ran with: timeout per device and delay between scans. */
data class NetworkDevicesSettings(val timeout: Int, val delay: Long) {

    fun toJsonString(): String = SdkJson.toJson(this)

    companion object {
        fun fromJsonString(json: String): NetworkDevicesSettings? = SdkJson.fromJson(json, NetworkDevicesSettings::class.java)
    }
}
