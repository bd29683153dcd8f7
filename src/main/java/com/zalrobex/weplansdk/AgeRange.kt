/*
 * Maps a stored int to an age range, falling back to Undefined.
 */
package com.zalrobex.weplansdk

enum class AgeRange(val value: Int) {
    Undefined(0);

    companion object {
        fun fromValue(value: Int): AgeRange = values().firstOrNull { it.value == value } ?: Undefined
    }
}
