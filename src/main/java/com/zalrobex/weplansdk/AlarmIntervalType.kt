package com.zalrobex.weplansdk

/** Whether the SDK's repeating alarm is set inexact (the system may batch it) or exact. */
enum class AlarmIntervalType(val value: Int) {
    Inexact(0), Exact(1);

    companion object {
        /** The type of that value, Inexact when none has it. */
        fun fromValue(value: Int): AlarmIntervalType = entries.firstOrNull { it.value == value } ?: Inexact
    }
}
