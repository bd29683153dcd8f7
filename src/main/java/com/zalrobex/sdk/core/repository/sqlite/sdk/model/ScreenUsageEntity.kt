/*
 * Holds screen-usage totals for one line-plan relation and one start time in the screen_usage
 * table and exposes them as a ScreenUsageSnapshot. fromUsage, also reachable by invoking the
 * instance, fills a row from a ScreenUsageData. The update and add methods then change the same
 * object in memory. No method here writes to the database, so those changes are stored only when
 * the entity is saved elsewhere. The start instant is kept as millis, as a timezone and as a
 * formatted date string. SIM status and mobility are kept as text and fall back to their unknown
 * values on read.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.weplansdk.DataSimConnectionStatus
import com.zalrobex.weplansdk.MobilityEnum
import com.zalrobex.weplansdk.ScreenUsageData
import com.zalrobex.weplansdk.ScreenUsageSnapshot
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "screen_usage")
internal class ScreenUsageEntity : ScreenUsageSnapshot, (Int, WeplanDate, ScreenUsageData, Int) -> ScreenUsageEntity {

    @DatabaseField(columnName = "_id", allowGeneratedIdInsert = true, generatedId = true)
    private var id: Int = 0

    @DatabaseField(columnName = "id_rlp") private var idRelationLinePlan: Int = 0

    @DatabaseField(columnName = "total_duration") private var totalDuration: Long = 0
    @DatabaseField(columnName = "session_min") private var sessionMin: Long = 0
    @DatabaseField(columnName = "session_max") private var sessionMax: Long = 0
    @DatabaseField(columnName = "timestamp_start") private var timestampStart: Long = 0
    @DatabaseField(columnName = "timezone") private var timezone: String? = null
    /**
     * Filled by WeplanDateUtils.formatDateTime from the start date; no getter here reads it back.
     */
    @DatabaseField(columnName = "date") private var date: String? = null
    @DatabaseField(columnName = "launches") private var launches: Int = 0
    /**
     * Stays 60 unless fromUsage sets the caller's granularity; getTimeGranularity returns it
     * unchanged.
     */
    @DatabaseField(columnName = "granularity") private var granularity: Int = 60

    @DatabaseField(columnName = "data_sim_connection_status") private var dataSimConnectionStatus: String? = null
    @DatabaseField(columnName = "mobility") private var mobilityStatus: String? = null

    @DatabaseField(columnName = "sdk_version") private var sdkVersion: Int = 256
    @DatabaseField(columnName = "sdk_version_name") private var sdkVersionName: String = "2.7.15-weplan-pro"

    override fun getRelationLinePlan(): Int = idRelationLinePlan
    override fun getTimeGranularity(): Int = granularity
    override fun getSimConnectionStatus(): DataSimConnectionStatus =
        dataSimConnectionStatus?.let { DataSimConnectionStatus.fromJsonString(it) } ?: DataSimConnectionStatus.Unknown
    /**
     * Mobility is stored as its value string and mapped back with fromValue; a null column becomes
     * UNKNOWN.
     */
    override fun getMobility(): MobilityEnum = mobilityStatus?.let { MobilityEnum.fromValue(it) } ?: MobilityEnum.UNKNOWN
    override fun getMinSessionDuration(): Long = sessionMin
    override fun getMaxSessionDuration(): Long = sessionMax
    override fun getTotalUsageDuration(): Long = totalDuration
    override fun getLaunchCount(): Int = launches
    override fun getStartDate(): WeplanDate = WeplanDate(timestampStart, timezone)
    override fun getSdkVersionCode(): Int = sdkVersion
    override fun getSdkVersionText(): String = sdkVersionName

    /**
     * Replaces the minimum outright, without comparing it to the current value; the same holds for
     * updateSessionMax.
     */
    override fun updateSessionMin(duration: Long) {
        sessionMin = duration
    }

    override fun updateSessionMax(duration: Long) {
        sessionMax = duration
    }

    /**
     * Adds rather than replaces: a total of 300 followed by addDuration(120) gives 420.
     */
    override fun addDuration(duration: Long) {
        totalDuration += duration
    }

    /**
     * Adds to the count: 3 launches followed by addLaunches(2) gives 5.
     */
    override fun addLaunches(amount: Int) {
        launches += amount
    }

    fun getId(): Int = id

    fun fromUsage(idRelationLinePlan: Int, date: WeplanDate, initialData: ScreenUsageData, granularity: Int): ScreenUsageEntity {
        this.idRelationLinePlan = idRelationLinePlan
        this.granularity = granularity
        this.timestampStart = date.millis
        this.timezone = date.toLocalDate().timezone
        this.date = WeplanDateUtils.formatDateTime(date)
        this.dataSimConnectionStatus = initialData.getSimConnectionStatus().toJsonString()
        this.mobilityStatus = initialData.getMobility().value
        this.launches = initialData.getLaunchCount()
        this.totalDuration = initialData.getTotalUsageDuration()
        // The initial data counts as a single session, so min and max both start at its total; an
        // initial total of 5000 gives min = max = total = 5000.
        this.sessionMin = initialData.getTotalUsageDuration()
        this.sessionMax = initialData.getTotalUsageDuration()

        return this
    }

    override fun invoke(idRelationLinePlan: Int, date: WeplanDate, initialData: ScreenUsageData, granularity: Int): ScreenUsageEntity {
        return fromUsage(idRelationLinePlan, date, initialData, granularity)
    }
}
