package com.zalrobex.weplansdk

/** What an app did since the last reading: traffic by wifi and mobile, time in use and launches. */
interface AppUsageEvent {
    fun getAppUid(): Int
    fun getAppName(): String?
    fun getAppPackage(): String?
    fun isUsageStatsAvailable(): Boolean
    fun getWifiBytesIn(): Long
    fun getWifiBytesOut(): Long
    fun getMobileBytesIn(): Long
    fun getMobileBytesOut(): Long
    fun getUsageTime(): Long
    fun getLaunchCount(): Int
}
