/*
 * Keeps one row of the "battery_status" table, which combines battery readings for one date,
 * relation line plan and granularity. invoke sets the key fields and a formatted day string. Each
 * later update folds in a BatteryStatus: it keeps the running minimum and maximum level, sums the
 * time spent in each charge state, keeps the latest end level, and sets the start level only while
 * the row is unsaved. Cells and the SIM status are stored as JSON text and decoded again by the
 * getters.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import android.provider.BaseColumns
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.weplansdk.AggregatedBatteryStatus
import com.zalrobex.weplansdk.BatteryStatus
import com.zalrobex.weplansdk.BatteryStatusRepository
import com.zalrobex.weplansdk.Cell
import com.zalrobex.weplansdk.DataSimConnectionStatus
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import kotlin.math.max
import kotlin.math.min

@DatabaseTable(tableName = "battery_status")
internal class BatteryStatusEntity : AggregatedBatteryStatus, BatteryStatusRepository.UpdatableEntity, (WeplanDate, Int, Int) -> BatteryStatusEntity {

    /**
     * Built from the same timestamp and timeZone columns that invoke fills.
     */
    override fun getDate(): WeplanDate {
        return WeplanDate(timestamp, timeZone)
    }

    @DatabaseField(allowGeneratedIdInsert = true, generatedId = true, columnName = BaseColumns._ID)
    private var id: Int = 0

    @DatabaseField(columnName = "id_rlp")
    private var relationLinePlanId: Int = 0

    @DatabaseField(columnName = "timestamp")
    private var timestamp: Long = 0

    @DatabaseField(columnName = "granularity")
    private var granularity: Int = 0

    @DatabaseField(columnName = "timezone")
    private var timeZone: String? = null

    /**
     * This text comes from the local date of the date given to invoke. No method in this class
     * reads it back.
     */
    @DatabaseField(columnName = "date")
    private var date: String? = null

    @DatabaseField(columnName = "charging_time")
    private var chargingTime: Long = 0

    @DatabaseField(columnName = "full_time")
    private var fullTime: Long = 0

    @DatabaseField(columnName = "discharging_time")
    private var dischargingTime: Long = 0

    @DatabaseField(columnName = "not_charging_time")
    private var notChargingTime: Long = 0

    @DatabaseField(columnName = "battery_start")
    private var batteryStart: Int = 0

    @DatabaseField(columnName = "battery_end")
    private var batteryEnd: Int = 0

    /**
     * The minimum starts at 100 and the maximum at 0, so the first update replaces both. For
     * example, min(100, 42) gives 42 and max(0, 80) gives 80.
     */
    @DatabaseField(columnName = "min_battery")
    private var minBattery: Int = 100

    @DatabaseField(columnName = "max_battery")
    private var maxBattery: Int = 0

    /**
     * Each cell column holds JSON from Cell.toJsonString, or null if no cell has been given yet.
     */
    @DatabaseField(columnName = "cell_charging")
    private var cellCharging: String? = null

    @DatabaseField(columnName = "cell_full")
    private var cellFull: String? = null

    @DatabaseField(columnName = "cell_discharging")
    private var cellDischarging: String? = null

    @DatabaseField(columnName = "cell_not_charging")
    private var cellNotCharging: String? = null

    @DatabaseField(columnName = "data_sim_connection_status")
    private var dataSimConnectionStatus: String? = null

    @DatabaseField(columnName = "sdk_version")
    private var sdkVersion: Int = 256

    @DatabaseField(columnName = "sdk_version_name")
    private var sdkVersionName: String? = "2.7.15-weplan-pro"

    // Binds this entity to a date, relation line plan and granularity
    override fun invoke(date: WeplanDate, relationLinePlanId: Int, granularity: Int): BatteryStatusEntity {
        // Only the key fields change here. The battery counters keep their current values.
        this.relationLinePlanId = relationLinePlanId
        this.granularity = granularity
        this.timestamp = date.millis
        this.timeZone = date.timezone
        this.date = WeplanDateUtils.formatDateTime(date.toLocalDate())
        return this
    }

    override fun getSdkVersionName() = sdkVersionName

    /**
     * The four times are added on each call. For example, chargingTime of 600 plus 300 gives 900.
     * batteryEnd always takes the latest reading.
     */
    override fun update(batteryStatus: BatteryStatus) {
        minBattery = min(minBattery, batteryStatus.getMinBattery())
        maxBattery = max(maxBattery, batteryStatus.getMaxBattery())
        chargingTime += batteryStatus.getChargingTime()
        fullTime += batteryStatus.getFullTime()
        dischargingTime += batteryStatus.getDischargingTime()
        notChargingTime += batteryStatus.getNotChargingTime()
        batteryEnd = batteryStatus.getBatteryEnd()
        // Every update before the row gets a non-zero id overwrites batteryStart; updates after
        // that leave it fixed.
        if (isNew) {
            batteryStart = batteryStatus.getBatteryStart()
        }

        // Cells are only replaced when a new one is available
        batteryStatus.getCellCharging()?.let { cellCharging = it.toJsonString() }
        batteryStatus.getCellFull()?.let { cellFull = it.toJsonString() }
        batteryStatus.getCellDischarging()?.let { cellDischarging = it.toJsonString() }
        batteryStatus.getCellNotCharging()?.let { cellNotCharging = it.toJsonString() }

        // The SIM status is overwritten on each update with the latest one.
        dataSimConnectionStatus = batteryStatus.getDataSimConnectionStatus().toJsonString()
    }

    /**
     * The row counts as new while the generated id is still zero.
     */
    private val isNew: Boolean
        get() = id == 0

    fun getId() = id

    override fun getRelationLinePlanId() = relationLinePlanId

    override fun getGranularity() = granularity

    override fun getChargingTime() = chargingTime
    override fun getFullTime() = fullTime
    override fun getDischargingTime() = dischargingTime
    override fun getNotChargingTime() = notChargingTime

    override fun getMinBattery() = minBattery
    override fun getBatteryEnd() = batteryEnd
    override fun getBatteryStart() = batteryStart
    override fun getMaxBattery() = maxBattery

    /**
     * The stored JSON is decoded on each call, not cached.
     */
    override fun getCellCharging(): Cell? = Cell.fromJsonString(cellCharging)
    override fun getCellFull(): Cell? = Cell.fromJsonString(cellFull)
    override fun getCellDischarging(): Cell? = Cell.fromJsonString(cellDischarging)
    override fun getCellNotCharging(): Cell? = Cell.fromJsonString(cellNotCharging)

    /**
     * A null column falls back to DataSimConnectionStatus.Default.
     */
    override fun getDataSimConnectionStatus(): DataSimConnectionStatus =
        dataSimConnectionStatus?.let { DataSimConnectionStatus.fromJsonString(it) } ?: DataSimConnectionStatus.Default

    override fun getSdkVersion() = sdkVersion
}
