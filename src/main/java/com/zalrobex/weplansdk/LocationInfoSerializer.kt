/*
 * Turns a LocationInfo into a flat JSON object with four named fields and back again. It serves
 * the Gson that LocationInfo registers it with, so both of them depend on these key names.
 */
package com.zalrobex.weplansdk

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/** Writes a [LocationInfo] as {latitude, longitude, accuracy, timestamp} and reads it back. */
class LocationInfoSerializer : JsonSerializer<LocationInfo>, JsonDeserializer<LocationInfo> {

    override fun serialize(src: LocationInfo, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonObject().apply {
            addProperty(LATITUDE, src.latitude)
            addProperty(LONGITUDE, src.longitude)
            addProperty(ACCURACY, src.accuracy)
            addProperty(TIMESTAMP, src.timestamp)
        }

    /**
     * Latitude and longitude must be present, or get() returns null and the call throws. Accuracy
     * and timestamp fall back to 0 when absent, but a JSON null there still throws, because get()
     * returns JsonNull rather than null.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): LocationInfo {
        val obj = json.asJsonObject
        return LocationInfo(
            obj.get(LATITUDE).asDouble,
            obj.get(LONGITUDE).asDouble,
            obj.get(ACCURACY)?.asFloat ?: 0f,
            obj.get(TIMESTAMP)?.asLong ?: 0
        )
    }

    /**
     * Both directions share these keys, so renaming one changes the stored format and stops older
     * JSON from being read.
     */
    private companion object {
        const val LATITUDE = "latitude"
        const val LONGITUDE = "longitude"
        const val ACCURACY = "accuracy"
        const val TIMESTAMP = "timestamp"
    }
}
