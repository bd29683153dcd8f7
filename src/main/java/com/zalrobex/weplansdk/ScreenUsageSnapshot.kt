/*
 * Exposes one stored window of screen use, with its identity fields, session extremes, totals and
 * SDK version. The four mutators change those figures one reading at a time, taking a session
 * duration or a launch count.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

/** Screen use aggregated over a time window. */
interface ScreenUsageSnapshot {
    fun getRelationLinePlan(): Int
    fun getTimeGranularity(): Int
    fun getSimConnectionStatus(): DataSimConnectionStatus
    fun getMobility(): MobilityEnum
    fun getMinSessionDuration(): Long
    fun getMaxSessionDuration(): Long
    fun getTotalUsageDuration(): Long
    fun getLaunchCount(): Int
    fun getStartDate(): WeplanDate
    fun getSdkVersionCode(): Int
    fun getSdkVersionText(): String
    fun updateSessionMin(duration: Long)
    fun updateSessionMax(duration: Long)
    fun addDuration(duration: Long)
    fun addLaunches(amount: Int)
}
