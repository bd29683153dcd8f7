package com.zalrobex.weplansdk

import com.google.gson.Gson

/** How the mobility is told from the cells seen in a window of time, and from the GPS speed. */
interface MobilityIntervalSettings {
    val isEnabled: Boolean
    val minWindowsForMobilityChange: Int
    val hintMaxTimeCellMinutes: Int
    val hintNeighboringCellsMin: Int
    val hintCellsMinForInVehicle: Int
    val hintCellsMaxForStill: Int
    val hintConcentratedCellsMinForInVehicle: Int
    val triggerLockGpsSpeed: Double
    val unlockStillLocationDistance: Int

    fun toJsonString(): String = Gson().toJson(this)

    /** The values used where the server sends none. */
    object Default {
        const val isEnabled = false
        const val minWindowsForMobilityChange = 3
        const val hintMaxTimeCellMinutes = 10
        const val hintNeighboringCellsMin = 3
        const val hintCellsMinForInVehicle = 4
        const val hintCellsMaxForStill = 1
        const val hintConcentratedCellsMinForInVehicle = 3
        const val triggerLockGpsSpeed = 10.0
        const val unlockStillLocationDistance = 200
    }
}
