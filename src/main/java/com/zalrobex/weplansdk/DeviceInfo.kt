package com.zalrobex.weplansdk

/** The state of the device: battery level (-1 when not known), charging, power saving, screen on. */
data class DeviceInfo(val batteryLevel: Int, val charging: Boolean, val powerSaving: Boolean, val screenOn: Boolean) {

    fun isUnknown(): Boolean = this == Unknown

    fun toJsonString(): String = SdkJson.toJson(this)

    companion object {
        @JvmField
        val Unknown = DeviceInfo(-1, false, false, false)

        fun fromJson(json: String): DeviceInfo? = SdkJson.fromJson(json, DeviceInfo::class.java)
    }
}
