package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

/** A span of time with one mobility, and where it started and ended. */
interface MobilitySnapshot {
    fun getMobility(): MobilityEnum
    fun getMobilityTo(): MobilityEnum
    fun getStartDate(): WeplanDate
    fun getEndDate(): WeplanDate
    fun getLocationStart(): LocationInfo?
    fun getLocationEnd(): LocationInfo?
    fun getDataSimConnectionStatus(): DataSimConnectionStatus
}
