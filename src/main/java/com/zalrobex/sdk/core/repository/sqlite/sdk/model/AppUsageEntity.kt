/*
 * Keeps one row of the "app_usage" table, which sums an app's usage for one relation line plan,
 * aggregation date and granularity. The row is split into five connection buckets: WiFi, 2G, 3G,
 * 4G and unknown. The three-argument invoke sets the row's key fields, and the single-argument
 * invoke overwrites every stored value with one from another AggregatedAppUsage. update adds one
 * AppUsageEvent's counters into the bucket chosen from a CellSnapshot, so calling it again keeps
 * adding. The getters return the stored columns, with defaults in place of null text and JSON
 * columns decoded back into objects.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import android.provider.BaseColumns
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.AggregatedAppUsage
import com.zalrobex.weplansdk.AppUsageEvent
import com.zalrobex.weplansdk.AppUsageRepository
import com.zalrobex.weplansdk.CellSnapshot
import com.zalrobex.weplansdk.ConnectionType
import com.zalrobex.weplansdk.CoverageEnum
import com.zalrobex.weplansdk.DataSimConnectionStatus
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * ORMLite maps the annotated fields to columns. The class also implements two function types, so
 * an instance can be passed where a builder lambda is expected; each invoke changes this object
 * and returns it.
 */
@DatabaseTable(tableName = "app_usage")
internal class AppUsageEntity : AggregatedAppUsage, AppUsageRepository.UpdatableEntity, (AggregatedAppUsage) -> AppUsageEntity,
    (Int, WeplanDate, Int) -> AppUsageEntity {

    /**
     * Zero, the Int default, lets ORMLite generate the id on insert; allowGeneratedIdInsert lets a
     * non-zero id be written as given.
     */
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

    @DatabaseField(columnName = "app_uid")
    private var appUid: Int = 0

    @DatabaseField(columnName = "app_name")
    private var appName: String? = null

    @DatabaseField(columnName = "app_package")
    private var appPackage: String? = null

    @DatabaseField(columnName = "mnc")
    private var mnc: Int = 0

    /**
     * This column holds the JSON from DataSimConnectionStatus.toJsonString.
     * getDataSimConnectionStatus decodes it back.
     */
    @DatabaseField(columnName = "data_sim_connection_status")
    private var dataSimConnectionStatus: String? = null

    /**
     * Once update sets this to true, update never resets it to false. The copying invoke can
     * overwrite it with either value.
     */
    @DatabaseField(columnName = "has_usage_stats")
    private var hasUsageStats: Boolean = false

    /**
     * Zero means no range has been recorded. update replaces the four range fields only when a
     * WiFi snapshot carries a range with a positive id.
     */
    @DatabaseField(columnName = "id_ip_range")
    private var idIpRange: Int = 0

    @DatabaseField(columnName = "provider_ip_range")
    private var providerIpRange: String? = null

    @DatabaseField(columnName = "provider_range_start")
    private var providerRangeStart: String? = null

    @DatabaseField(columnName = "provider_range_end")
    private var providerRangeEnd: String? = null

    /**
     * The bytes, time and launch fields of each bucket are running totals. update adds to them,
     * while the copying invoke replaces them.
     */
    @DatabaseField(columnName = "bytes_in_wifi")
    private var bytesInWifi: Long = 0

    @DatabaseField(columnName = "bytes_out_wifi")
    private var bytesOutWifi: Long = 0

    @DatabaseField(columnName = "time_usage_wifi")
    private var timeUsageWifi: Long = 0

    @DatabaseField(columnName = "launches_wifi")
    private var launchesWifi: Int = 0

    @DatabaseField(columnName = "bytes_in_2g")
    private var bytesIn2G: Long = 0

    @DatabaseField(columnName = "bytes_out_2g")
    private var bytesOut2G: Long = 0

    @DatabaseField(columnName = "time_usage_2g")
    private var timeUsage2G: Long = 0

    @DatabaseField(columnName = "launches_2g")
    private var launches2G: Int = 0

    @DatabaseField(columnName = "bytes_in_3g")
    private var bytesIn3G: Long = 0

    @DatabaseField(columnName = "bytes_out_3g")
    private var bytesOut3G: Long = 0

    @DatabaseField(columnName = "time_usage_3g")
    private var timeUsage3G: Long = 0

    @DatabaseField(columnName = "launches_3g")
    private var launches3G: Int = 0

    @DatabaseField(columnName = "bytes_in_4g")
    private var bytesIn4G: Long = 0

    @DatabaseField(columnName = "bytes_out_4g")
    private var bytesOut4G: Long = 0

    @DatabaseField(columnName = "time_usage_4g")
    private var timeUsage4G: Long = 0

    @DatabaseField(columnName = "launches_4g")
    private var launches4G: Int = 0

    /**
     * The unknown bucket receives mobile traffic for 5G, limited, off, SIM-unavailable, null and
     * unknown coverage, not only for unknown coverage.
     */
    @DatabaseField(columnName = "bytes_in_unknown")
    private var bytesInUnknown: Long = 0

    @DatabaseField(columnName = "bytes_out_unknown")
    private var bytesOutUnknown: Long = 0

    @DatabaseField(columnName = "time_usage_unknown")
    private var timeUsageUnknown: Long = 0

    @DatabaseField(columnName = "launches_unknown")
    private var launchesUnknown: Int = 0

    /**
     * Neither invoke nor update writes these two fields. A row keeps the values set at
     * construction, or whatever ORMLite loaded.
     */
    @DatabaseField(columnName = "sdk_version")
    private var sdkVersion: Int = 256

    @DatabaseField(columnName = "sdk_version_name")
    private var sdkVersionName: String? = "2.7.15-weplan-pro"

    // Binds this entity to a relation line plan, aggregation date and granularity
    override fun invoke(relationLinePlanId: Int, weplanDate: WeplanDate, granularity: Int): AppUsageEntity {
        // Only the key fields change here. The counters stay untouched, so on a new entity they
        // remain zero until update or the copying invoke runs.
        this.relationLinePlanId = relationLinePlanId
        this.granularity = granularity
        this.timestamp = weplanDate.millis
        this.timeZone = weplanDate.timezone
        return this
    }

    // Copies all values from another aggregated app usage
    override fun invoke(appUsage: AggregatedAppUsage): AppUsageEntity {
        // Every counter is overwritten, not added to. id, sdkVersion and sdkVersionName are not
        // copied, so this entity keeps its own row identity.
        appUid = appUsage.getAppUid()
        mnc = appUsage.getMnc()
        hasUsageStats = appUsage.hasUsageStats()
        appPackage = appUsage.getAppPackage()
        appName = appUsage.getAppName()

        idIpRange = appUsage.getIdIpRange()
        providerIpRange = appUsage.getProviderIpRange()
        providerRangeStart = appUsage.getProviderRangeStart()
        providerRangeEnd = appUsage.getProviderRangeEnd()

        bytesInWifi = appUsage.getBytesInWifi()
        bytesOutWifi = appUsage.getBytesOutWifi()
        timeUsageWifi = appUsage.getTimeUsageWifi()
        launchesWifi = appUsage.getLaunchesWifi()

        bytesIn2G = appUsage.getBytesIn2G()
        bytesOut2G = appUsage.getBytesOut2G()
        timeUsage2G = appUsage.getTimeUsage2G()
        launches2G = appUsage.getLaunches2G()
        bytesIn3G = appUsage.getBytesIn3G()
        bytesOut3G = appUsage.getBytesOut3G()
        timeUsage3G = appUsage.getTimeUsage3G()
        launches3G = appUsage.getLaunches3G()
        bytesIn4G = appUsage.getBytesIn4G()
        bytesOut4G = appUsage.getBytesOut4G()
        timeUsage4G = appUsage.getTimeUsage4G()
        launches4G = appUsage.getLaunches4G()
        bytesInUnknown = appUsage.getBytesInUnknown()
        bytesOutUnknown = appUsage.getBytesOutUnknown()
        timeUsageUnknown = appUsage.getTimeUsageUnknown()
        launchesUnknown = appUsage.getLaunchesUnknown()

        relationLinePlanId = appUsage.getRelationLinePlanId()
        granularity = appUsage.getGranularity()
        timestamp = appUsage.getAggregationDate().millis
        timeZone = appUsage.getAggregationDate().timezone
        // The status object is serialized to JSON again, because the column stores text.
        dataSimConnectionStatus = appUsage.getDataSimConnectionStatus().toJsonString()
        return this
    }

    /**
     * The identity fields (uid, name, package, mnc, SIM status) take the latest event's values on
     * every call. Usage is added to exactly one bucket. For example, bytesInWifi of 100 plus an
     * event with 50 WiFi bytes in gives 150. Applying the same event twice counts it twice.
     */
    override fun update(cellSnapshot: CellSnapshot, appUsage: AppUsageEvent, mnc: Int) {
        // Keep basic info
        appUid = appUsage.getAppUid()
        appName = appUsage.getAppName()
        appPackage = appUsage.getAppPackage()
        this.mnc = mnc
        dataSimConnectionStatus = cellSnapshot.getDataSimConnectionStatus().toJsonString()

        // Global info
        if (appUsage.isUsageStatsAvailable()) hasUsageStats = true

        val connectionType = cellSnapshot.getConnection()
        // The connection type picks the counters. On WiFi the event's WiFi byte counts are used;
        // otherwise its mobile byte counts go to a bucket chosen by network coverage.
        if (connectionType == ConnectionType.WIFI) {
            // WiFi info
            val ipRange = cellSnapshot.getIpRangeInfo()
            // A missing range, or one with an id of zero or less, leaves the previously stored
            // range as it was.
            if (ipRange != null && ipRange.getIdIpRange() > 0) {
                idIpRange = ipRange.getIdIpRange()
                providerIpRange = ipRange.getProviderIpRange()
                providerRangeStart = ipRange.rangeStart
                providerRangeEnd = ipRange.rangeEnd
            }
            bytesInWifi += appUsage.getWifiBytesIn()
            bytesOutWifi += appUsage.getWifiBytesOut()
            timeUsageWifi += appUsage.getUsageTime()
            launchesWifi += appUsage.getLaunchCount()
        } else {
            // Cell info
            when(cellSnapshot.getNetwork().getCoverage()) {
                // All six of these coverages go to the unknown bucket, 5G included.
                CoverageEnum.COVERAGE_NULL,
                CoverageEnum.COVERAGE_5G,
                CoverageEnum.COVERAGE_LIMITED,
                CoverageEnum.COVERAGE_OFF,
                CoverageEnum.COVERAGE_SIM_UNAVAILABLE,
                CoverageEnum.COVERAGE_UNKNOWN -> {
                    bytesInUnknown += appUsage.getMobileBytesIn()
                    bytesOutUnknown += appUsage.getMobileBytesOut()
                    timeUsageUnknown += appUsage.getUsageTime()
                    launchesUnknown += appUsage.getLaunchCount()
                }
                // For example, launches2G of 3 plus an event with a launch count of 2 gives 5.
                // Usage time and launch count are added the same way in every bucket.
                CoverageEnum.COVERAGE_2G -> {
                    bytesIn2G += appUsage.getMobileBytesIn()
                    bytesOut2G += appUsage.getMobileBytesOut()
                    timeUsage2G += appUsage.getUsageTime()
                    launches2G += appUsage.getLaunchCount()
                }
                CoverageEnum.COVERAGE_3G -> {
                    bytesIn3G += appUsage.getMobileBytesIn()
                    bytesOut3G += appUsage.getMobileBytesOut()
                    timeUsage3G += appUsage.getUsageTime()
                    launches3G += appUsage.getLaunchCount()
                }
                CoverageEnum.COVERAGE_4G -> {
                    bytesIn4G += appUsage.getMobileBytesIn()
                    bytesOut4G += appUsage.getMobileBytesOut()
                    timeUsage4G += appUsage.getUsageTime()
                    launches4G += appUsage.getLaunchCount()
                }
            }
        }
    }

    fun getId() = id
    override fun getRelationLinePlanId() = relationLinePlanId
    override fun getGranularity() = granularity
    override fun getMnc() = mnc

    override fun getBytesInWifi() = bytesInWifi
    override fun getBytesOutWifi() = bytesOutWifi
    override fun getTimeUsageWifi() = timeUsageWifi
    override fun getLaunchesWifi() = launchesWifi

    override fun getBytesIn2G() = bytesIn2G
    override fun getBytesOut2G() = bytesOut2G
    override fun getTimeUsage2G() = timeUsage2G
    override fun getLaunches2G() = launches2G

    override fun getBytesIn3G() = bytesIn3G
    override fun getBytesOut3G() = bytesOut3G
    override fun getTimeUsage3G() = timeUsage3G
    override fun getLaunches3G() = launches3G

    override fun getBytesIn4G() = bytesIn4G
    override fun getBytesOut4G() = bytesOut4G
    override fun getTimeUsage4G() = timeUsage4G
    override fun getLaunches4G() = launches4G

    override fun getBytesOutUnknown() = bytesOutUnknown
    override fun getBytesInUnknown() = bytesInUnknown
    override fun getTimeUsageUnknown() = timeUsageUnknown
    override fun getLaunchesUnknown() = launchesUnknown

    override fun getAppUid() = appUid
    /**
     * A null name or package is reported as "Unknown" or "com.unknown", so callers never receive
     * null.
     */
    override fun getAppName() = appName ?: "Unknown"
    override fun getAppPackage() = appPackage ?: "com.unknown"

    override fun getIdIpRange() = idIpRange
    /**
     * A missing range text reads as an empty string.
     */
    override fun getProviderIpRange() = providerIpRange ?: ""
    override fun getProviderRangeStart() = providerRangeStart ?: ""
    override fun getProviderRangeEnd() = providerRangeEnd ?: ""

    override fun hasUsageStats() = hasUsageStats

    /**
     * A null column falls back to DataSimConnectionStatus.Default.
     */
    override fun getDataSimConnectionStatus(): DataSimConnectionStatus =
        dataSimConnectionStatus?.let { DataSimConnectionStatus.fromJsonString(it) } ?: DataSimConnectionStatus.Default

    /**
     * This explicitly delegates to the default body in AggregatedAppUsage, selected with
     * super<AggregatedAppUsage>.
     */
    override fun getDate(): WeplanDate {
        return super<AggregatedAppUsage>.getDate()
    }

    override fun isValid(): Boolean {
        return super<AggregatedAppUsage>.isValid()
    }

    /**
     * A new WeplanDate is built on every call from the timestamp and timeZone columns.
     */
    override fun getAggregationDate(): WeplanDate {
        return WeplanDate(timestamp, timeZone)
    }

    override fun getSdkVersionName() = sdkVersionName
    override fun getSdkVersion() = sdkVersion
}
