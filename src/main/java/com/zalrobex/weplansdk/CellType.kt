/*
 * Maps each radio technology to its stored int; any unlisted int, such as 9, becomes UNKNOWN.
 */
package com.zalrobex.weplansdk

/** The radio technology of a cell. */
enum class CellType(private val value: Int) {
    UNKNOWN(0), GSM(1), CDMA(2), WCDMA(3), LTE(4), NR(5);

    fun getValue(): Int = value

    companion object {
        fun fromValue(value: Int): CellType = values().firstOrNull { it.value == value } ?: UNKNOWN
    }
}
