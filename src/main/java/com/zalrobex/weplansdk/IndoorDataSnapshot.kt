package com.zalrobex.weplansdk

/** The network and device state at one moment of an indoor reading. */
interface IndoorDataSnapshot {
    fun getCoverage(): CoverageEnum
    fun getSecondaryCells(): List<Cell>
    fun getDataSimConnectionStatus(): DataSimConnectionStatus
    fun getServiceState(): ServiceStateInfo
    fun getDataConnectivity(): DataConnectivity
    fun getDevice(): DeviceInfo
}
