package com.zalrobex.weplansdk

/** The network state over a span of time: the cell, the connection and the provider's IP range. */
interface CellSnapshot {
    fun getPrimaryCell(): Cell
    fun getConnectionType(): ConnectionType
    fun getNetworkCoverage(): NetworkCoverage
    fun getIpRange(): IpRange?
    fun getDurationMillis(): Long
    fun getDataSimConnectionStatus(): DataSimConnectionStatus

    /** The same as [getConnectionType]. */
    fun getConnection(): ConnectionType = getConnectionType()

    /** The same as [getNetworkCoverage]. */
    fun getNetwork(): NetworkCoverage = getNetworkCoverage()

    /** The same as [getIpRange]. */
    fun getIpRangeInfo(): IpRange? = getIpRange()
}
