package com.zalrobex.weplansdk

/** The wifi network that the device is connected to. */
data class WifiData(val ssid: String, val bssid: String, val rssi: Int, val frequency: Int) {

    fun toJsonString(): String = SdkJson.toJson(this)

    companion object {
        @JvmField
        val Unknown = WifiData("", "", 0, 0)

        fun fromJsonString(json: String?): WifiData? = SdkJson.fromJson(json, WifiData::class.java)

        /** The same as [fromJsonString]. */
        fun fromJson(json: String?): WifiData? = fromJsonString(json)
    }
}
