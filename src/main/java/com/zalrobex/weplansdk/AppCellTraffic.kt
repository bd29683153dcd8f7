package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

/** An app's traffic on one cell over a time window of [getGranularity] minutes. */
interface AppCellTraffic {
    fun getRelationLinePlanId(): Int
    fun getAppUid(): Int
    fun getAppPackage(): String?
    fun getAppName(): String?
    fun getCellId(): Long
    fun getCellTypeInfo(): CellType
    fun getCellIdentity(): CellIdentityInfo
    fun getIdIpRange(): Int
    fun getProviderIpRange(): String
    fun getProviderRangeStart(): String
    fun getProviderRangeEnd(): String
    fun getBytesIn(): Long
    fun getBytesOut(): Long
    fun getNetworkCoverage(): NetworkCoverage
    fun getConnectionType(): ConnectionType
    fun getDuration(): Long
    fun getGranularity(): Int
    fun getDate(): WeplanDate
    fun getDataSimConnectionStatus(): DataSimConnectionStatus
    fun getSdkVersion(): Int
    fun getSdkVersionName(): String

    /** The start of the window that [getDate] falls in. */
    fun getEffectiveDate(): WeplanDate {
        val date = getDate()
        val window = getGranularity() * 60_000L
        return if (window > 0) WeplanDate(date.millis - date.millis % window, date.timezone) else date
    }
}
