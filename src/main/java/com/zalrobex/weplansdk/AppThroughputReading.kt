package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

/** The bytes that an app moved over a span of time, with the network and device state. */
interface AppThroughputReading {
    fun getDate(): WeplanDate
    fun getDurationMillis(): Long
    fun getAppName(): String
    fun getAppPackage(): String
    fun getBytesIn(): Long
    fun getBytesOut(): Long
    fun hasUsageStatsPermission(): Boolean
    fun getCellData(): CellData?
    fun getNetworkCoverage(): NetworkCoverage
    fun getConnection(): ConnectionType
    fun getIdIpRange(): Int
    fun getProviderIpRange(): String
    fun getSessionStats(): SessionStats?
    fun getMobility(): MobilityEnum
    fun getWifiData(): WifiData?
    fun getDataSimConnectionStatus(): DataSimConnectionStatus
    fun getDataConnectivity(): DataConnectivity
    fun getDevice(): DeviceInfo
    fun getServiceState(): ServiceStateInfo
}
