/*
 * Stores a location fix as JSON and reads it back, through one shared Gson that uses
 * LocationInfoSerializer for this class.
 */
package com.zalrobex.weplansdk

import com.google.gson.GsonBuilder

/** A location fix: where, how accurate and when (millis). */
data class LocationInfo(
    val latitude: Double,
    val longitude: Double,
    val accuracy: Float,
    val timestamp: Long
) {
    fun toJsonString(): String = gson.toJson(this, LocationInfo::class.java)

    companion object {
        private val gson = GsonBuilder().registerTypeHierarchyAdapter(LocationInfo::class.java, LocationInfoSerializer()).create()

        fun fromJsonString(json: String?): LocationInfo? = try {
            json?.let { gson.fromJson(it, LocationInfo::class.java) }
        } catch (e: Exception) {
            // Null input returns null; malformed JSON or a missing latitude or longitude ends
            // here.
            null
        }
    }
}
