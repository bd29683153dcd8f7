package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

/** Battery status aggregated over a time window. */
interface AggregatedBatteryStatus : BatteryStatus {
    fun getDate(): WeplanDate
    fun getRelationLinePlanId(): Int
    fun getGranularity(): Int
    fun getSdkVersion(): Int
    fun getSdkVersionName(): String?
}
