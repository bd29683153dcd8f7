package com.zalrobex.utils.date

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object WeplanDateUtils {

    fun nowMillis(): Long = System.currentTimeMillis()

    fun now(): WeplanDate = WeplanDate(nowMillis(), TimeZone.getDefault().id)

    /** The date as "yyyy-MM-dd HH:mm:ss" in its own time zone (UTC when it has none). */
    fun formatDateTime(date: WeplanDate): String {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        format.timeZone = TimeZone.getTimeZone(date.timezone ?: "UTC")
        return format.format(Date(date.millis))
    }
}
