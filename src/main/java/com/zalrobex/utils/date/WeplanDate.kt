package com.zalrobex.utils.date

import java.util.TimeZone

/** An instant in milliseconds, with the id of the time zone that it was taken in (null when not known). */
class WeplanDate(val millis: Long, val timezone: String? = null) {

    /** The same instant, in the device's time zone. */
    fun toLocalDate(): WeplanDate = WeplanDate(millis, TimeZone.getDefault().id)

    override fun equals(other: Any?): Boolean = other is WeplanDate && other.millis == millis && other.timezone == timezone

    override fun hashCode(): Int = millis.hashCode()

    override fun toString(): String = WeplanDateUtils.formatDateTime(this)
}
