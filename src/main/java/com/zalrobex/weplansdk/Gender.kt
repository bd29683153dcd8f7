/*
 * Maps a stored int to a gender; any unlisted value gives Undefined.
 */
package com.zalrobex.weplansdk

enum class Gender(val value: Int) {
    Undefined(0), Male(1), Female(2);

    companion object {
        fun fromValue(value: Int): Gender = values().firstOrNull { it.value == value } ?: Undefined
    }
}
