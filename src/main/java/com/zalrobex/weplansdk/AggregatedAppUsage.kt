/*
 * Describes one app's use over an aggregation window for one line plan. Each record carries the
 * app's uid, name and package, the mobile network code, the provider's IP range and the SDK
 * version that wrote it. It also keeps four counters for each of five coverages: wifi, 2G, 3G, 4G
 * and unknown. isValid adds up all twenty counters, with the Int launch counts widened to Long,
 * and checks the total against zero.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

/** An app's use aggregated over a time window, split by wifi and mobile coverage. */
interface AggregatedAppUsage {
    fun getRelationLinePlanId(): Int
    fun getGranularity(): Int
    fun getAggregationDate(): WeplanDate
    fun getAppUid(): Int
    fun getAppName(): String
    fun getAppPackage(): String
    fun getMnc(): Int
    fun hasUsageStats(): Boolean
    fun getIdIpRange(): Int
    fun getProviderIpRange(): String
    fun getProviderRangeStart(): String
    fun getProviderRangeEnd(): String
    fun getDataSimConnectionStatus(): DataSimConnectionStatus

    /**
     * Each coverage's counters follow the same order: bytes in, bytes out, usage time, then
     * launches.
     */
    fun getBytesInWifi(): Long
    fun getBytesOutWifi(): Long
    fun getTimeUsageWifi(): Long
    fun getLaunchesWifi(): Int
    fun getBytesIn2G(): Long
    fun getBytesOut2G(): Long
    fun getTimeUsage2G(): Long
    fun getLaunches2G(): Int
    fun getBytesIn3G(): Long
    fun getBytesOut3G(): Long
    fun getTimeUsage3G(): Long
    fun getLaunches3G(): Int
    fun getBytesIn4G(): Long
    fun getBytesOut4G(): Long
    fun getTimeUsage4G(): Long
    fun getLaunches4G(): Int
    fun getBytesInUnknown(): Long
    fun getBytesOutUnknown(): Long
    fun getTimeUsageUnknown(): Long
    fun getLaunchesUnknown(): Int

    /**
     * The SDK version is kept both as a number and as a name, and the name may be null.
     */
    fun getSdkVersion(): Int
    fun getSdkVersionName(): String?

    /** The date of the aggregation window. */
    fun getDate(): WeplanDate = getAggregationDate()

    /** Whether the app moved any bytes, was used or launched in the window. */
    fun isValid(): Boolean =
        getBytesInWifi() + getBytesOutWifi() + getTimeUsageWifi() + getLaunchesWifi() +
            getBytesIn2G() + getBytesOut2G() + getTimeUsage2G() + getLaunches2G() +
            getBytesIn3G() + getBytesOut3G() + getTimeUsage3G() + getLaunches3G() +
            getBytesIn4G() + getBytesOut4G() + getTimeUsage4G() + getLaunches4G() +
            getBytesInUnknown() + getBytesOutUnknown() + getTimeUsageUnknown() + getLaunchesUnknown() > 0
}
