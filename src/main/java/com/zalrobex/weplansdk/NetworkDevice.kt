/*
 * Turns lists of local network devices into JSON and back with the shared SdkJson Gson, using a
 * list type token so each element reads back as a NetworkDevice.
 */
package com.zalrobex.weplansdk

import com.google.gson.reflect.TypeToken

/** A device found on the local network. */
data class NetworkDevice(val ipAddress: String, val macAddress: String, val name: String) {

    companion object {
        private val listType = object : TypeToken<List<NetworkDevice>>() {}.type

        fun listToJsonString(devices: List<NetworkDevice>): String = SdkJson.gson.toJson(devices, listType)

        /**
         * Null input, JSON that Gson reads as null, and JSON that fails to parse all give an empty
         * list, never null or an exception.
         */
        fun listFromJsonString(json: String?): List<NetworkDevice> = try {
            json?.let { SdkJson.gson.fromJson<List<NetworkDevice>>(it, listType) } ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }
    }
}
