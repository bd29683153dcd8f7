package com.zalrobex.weplansdk

import com.google.gson.Gson

/** The Gson that the SDK's value types are written to and read from their JSON columns with. */
internal object SdkJson {

    val gson: Gson = Gson()

    fun toJson(value: Any): String = gson.toJson(value)

    /** The value read from [json], or null when there is none or it is not valid JSON of that class. */
    fun <T> fromJson(json: String?, clazz: Class<T>): T? = try {
        json?.let { gson.fromJson(it, clazz) }
    } catch (e: Exception) {
        null
    }
}
