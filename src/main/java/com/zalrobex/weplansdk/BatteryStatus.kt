package com.zalrobex.weplansdk

/** Battery levels and the time spent in each charge state since the last reading, with the cell seen in each. */
interface BatteryStatus {
    fun getMinBattery(): Int
    fun getMaxBattery(): Int
    fun getBatteryStart(): Int
    fun getBatteryEnd(): Int
    fun getChargingTime(): Long
    fun getFullTime(): Long
    fun getDischargingTime(): Long
    fun getNotChargingTime(): Long
    fun getCellCharging(): Cell?
    fun getCellFull(): Cell?
    fun getCellDischarging(): Cell?
    fun getCellNotCharging(): Cell?
    fun getDataSimConnectionStatus(): DataSimConnectionStatus
}
