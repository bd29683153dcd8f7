/*
 * Models the mobility interval tuning that the server sends, as a Gson-bound object implementing
 * MobilityIntervalSettings. Every property starts at the matching MobilityIntervalSettings.Default
 * value. Gson builds the object through its no-arg constructor and then overwrites only the fields
 * whose keys appear in the JSON, so a partial or empty payload still yields a complete settings
 * set.
 */
package com.zalrobex.sdk.core.repository.server.datasource.api.response

import com.zalrobex.weplansdk.MobilityIntervalSettings
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MobilityIntervalSettingsResponse: MobilityIntervalSettings {

    /**
     * The JSON key is "enabled", not the property name, and several keys below differ from their
     * properties too. A property can be renamed while its annotation string stays, but changing
     * that string stops the server value from being read.
     */
    @SerializedName("enabled")
    @Expose
    override val isEnabled: Boolean = MobilityIntervalSettings.Default.isEnabled

    @SerializedName("minWindowMobilityChange")
    @Expose
    override val minWindowsForMobilityChange: Int = MobilityIntervalSettings.Default.minWindowsForMobilityChange

    @SerializedName("hintMaxTimeCellMinutes")
    @Expose
    override val hintMaxTimeCellMinutes: Int = MobilityIntervalSettings.Default.hintMaxTimeCellMinutes

    @SerializedName("hintNeighboringCellsMin")
    @Expose
    override val hintNeighboringCellsMin: Int = MobilityIntervalSettings.Default.hintNeighboringCellsMin

    @SerializedName("hintCellsMinForInVehicle")
    @Expose
    override val hintCellsMinForInVehicle: Int = MobilityIntervalSettings.Default.hintCellsMinForInVehicle

    @SerializedName("hintCellsMaxForStill")
    @Expose
    override val hintCellsMaxForStill: Int = MobilityIntervalSettings.Default.hintCellsMaxForStill

    @SerializedName("hintConcentratedCellsMinForInVehicle")
    @Expose
    override val hintConcentratedCellsMinForInVehicle: Int = MobilityIntervalSettings.Default.hintConcentratedCellsMinForInVehicle

    /**
     * This is the only Double in the class, so the server may send a fractional value here; every
     * other setting is an Int.
     */
    @SerializedName("triggerLockGpsSpeed")
    @Expose
    override val triggerLockGpsSpeed: Double = MobilityIntervalSettings.Default.triggerLockGpsSpeed

    @SerializedName("unlockStillLocationDistance")
    @Expose
    override val unlockStillLocationDistance: Int = MobilityIntervalSettings.Default.unlockStillLocationDistance

    override fun toJsonString(): String {
        return super.toJsonString()
    }
}
