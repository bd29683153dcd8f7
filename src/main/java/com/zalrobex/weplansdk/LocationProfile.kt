package com.zalrobex.weplansdk

/** Which of the location settings' profiles (ProfileLocation.Settings) a mobility uses. */
enum class LocationProfile(val value: Int) {
    NONE(0), LOW(1), BALANCED(2), HIGH(3);

    companion object {
        /** The profile of that value, BALANCED when none has it. */
        fun get(value: Int): LocationProfile = entries.firstOrNull { it.value == value } ?: BALANCED
    }
}
