package com.zalrobex.weplansdk

/** Screen use since the last reading. */
interface ScreenUsageData {
    fun getSimConnectionStatus(): DataSimConnectionStatus
    fun getMobility(): MobilityEnum
    fun getLaunchCount(): Int
    fun getTotalUsageDuration(): Long
}
