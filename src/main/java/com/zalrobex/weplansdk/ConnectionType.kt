/*
 * Maps each connection kind to its stored int; any unlisted int, such as 3, becomes UNKNOWN.
 */
package com.zalrobex.weplansdk

/** How the device reaches the internet. */
enum class ConnectionType(private val value: Int) {
    UNKNOWN(0), MOBILE(1), WIFI(2);

    fun getValue(): Int = value

    companion object {
        fun fromValue(value: Int): ConnectionType = values().firstOrNull { it.value == value } ?: UNKNOWN
    }
}
