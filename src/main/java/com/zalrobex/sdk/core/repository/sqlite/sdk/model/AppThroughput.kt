/*
 * Maps a row of the app_throughput table to AppThroughputData: one app's bytes in and out over a
 * timed window, with the network, connection, cell, Wi-Fi, session, mobility, device and service
 * state seen at that time. loadFromApp, also reached by invoking the entity, copies an
 * AppThroughputReading into columns, turning structured values into JSON text or integer and
 * string codes. The getters turn those columns back, falling back to an Unknown value or to null
 * when a column is empty. This way a row read from the table answers the same interface as the
 * reading it came from.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.AppThroughputData
import com.zalrobex.weplansdk.AppThroughputReading
import com.zalrobex.weplansdk.CellData
import com.zalrobex.weplansdk.ConnectionType
import com.zalrobex.weplansdk.CoverageEnum
import com.zalrobex.weplansdk.DataConnectivity
import com.zalrobex.weplansdk.DataSimConnectionStatus
import com.zalrobex.weplansdk.DeviceInfo
import com.zalrobex.weplansdk.MobilityEnum
import com.zalrobex.weplansdk.NetworkCoverage
import com.zalrobex.weplansdk.ServiceStateInfo
import com.zalrobex.weplansdk.SessionStats
import com.zalrobex.weplansdk.WifiData
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "app_throughput")
class AppThroughput : AppThroughputData,
    (Int, AppThroughputReading) -> AppThroughput {

    @DatabaseField(columnName = "_id", generatedId = true, allowGeneratedIdInsert = true)
    private var id: Int = 0

    @DatabaseField(columnName = "cell_data")
    private var cellData: String? = null

    /**
     * Integer value of ConnectionType, turned back by ConnectionType.fromValue.
     */
    @DatabaseField(columnName = "connection")
    private var connection: Int = 0

    /**
     * Starts as the unknown coverage value, so a row never loaded reports unknown coverage.
     */
    @DatabaseField(columnName = "coverage")
    private var coverage: Int = CoverageEnum.COVERAGE_UNKNOWN.getValue()

    @DatabaseField(columnName = "id_rlp")
    private var idRelationLinePlan: Int = 0

    @DatabaseField(columnName = "network")
    private var network: Int = 0

    @DatabaseField(columnName = "bytes_out")
    private var bytesOut: Long = 0

    @DatabaseField(columnName = "bytes_in")
    private var bytesIn: Long = 0

    @DatabaseField(columnName = "timestamp")
    private var timestamp: Long = 0

    @DatabaseField(columnName = "timezone")
    private var timezone: String? = null

    /**
     * Milliseconds taken from the reading's getDurationMillis.
     */
    @DatabaseField(columnName = "duration")
    private var durationMillis: Long = 0

    @DatabaseField(columnName = "app_name")
    private var appName: String = ""

    @DatabaseField(columnName = "app_package")
    private var appPackage: String = ""

    /**
     * Copied from the reading's own flag; this class does not check the permission itself.
     */
    @DatabaseField(columnName = "has_usage_stats")
    private var hasUsageStatsPermission: Boolean = false

    /**
     * wifiData, sessionStats and cellData hold JSON text, or null when the reading had no such
     * value.
     */
    @DatabaseField(columnName = "wifi_data")
    private var wifiData: String? = null

    @DatabaseField(columnName = "sesion_stats")
    private var sessionStats: String? = null

    /**
     * Stored as MobilityEnum's string value; null reads back as MobilityEnum.UNKNOWN.
     */
    @DatabaseField(columnName = "mobility")
    private var mobility: String? = null

    @DatabaseField(columnName = "id_ip_range")
    private var idIpRange: Int = 0

    @DatabaseField(columnName = "provider_ip_range")
    private var providerIpRange: String? = null

    @DatabaseField(columnName = "sdk_version")
    private var sdkVersion: Int = 256

    @DatabaseField(columnName = "sdk_version_name")
    private var sdkVersionName: String = "2.7.15-weplan-pro"

    /**
     * JSON of DataSimConnectionStatus as written by loadFromApp; a null column reads back as
     * Unknown.
     */
    @DatabaseField(columnName = "data_sim_connection_status")
    private var dataSimConnectionStatus: String? = null

    /**
     * JSON text of DataConnectivity; device and serviceState below follow the same rule of holding
     * null for an unknown value.
     */
    @DatabaseField(columnName = "data_connectivity")
    private var dataConnectivity: String? = null

    @DatabaseField(columnName = "device")
    private var device: String? = null

    @DatabaseField(columnName = "service_state")
    private var serviceState: String? = null

    override fun getAppPackage(): String {
        return appPackage
    }

    override fun getSdkVersionName(): String {
        return sdkVersionName
    }

    override fun getDataSimConnectionStatus(): DataSimConnectionStatus {
        return dataSimConnectionStatus?.let { DataSimConnectionStatus.fromJson(it) } ?: DataSimConnectionStatus.Unknown
    }

    override fun getSdkVersion(): Int {
        return sdkVersion
    }

    override fun getDataConnectivity(): DataConnectivity {
        return dataConnectivity?.let { DataConnectivity.fromJson(it) } ?: DataConnectivity.Unknown
    }

    override fun hasUsageStatsPermission(): Boolean = hasUsageStatsPermission

    override fun getDate(): WeplanDate = WeplanDate(timestamp, timezone)

    fun getId(): Int = id

    override fun getBytesOut(): Long = bytesOut

    override fun getBytesIn(): Long = bytesIn

    override fun getConnection(): ConnectionType {
        return ConnectionType.fromValue(connection)
    }

    override fun getSessionStats(): SessionStats? {
        // Passes the column as it is, null included, to SessionStats.fromJson; getCellData does
        // the same with CellData.
        return SessionStats.fromJson(sessionStats)
    }

    override fun getCellData(): CellData? {
        return CellData.fromJson(cellData)
    }

    /**
     * Overwrites every mapped column from the reading except the two version columns, which keep
     * their defaults, and returns this instance for chaining.
     */
    fun loadFromApp(idRelationLinePlan: Int, app: AppThroughputReading): AppThroughput {
        this.idRelationLinePlan = idRelationLinePlan
        this.cellData = app.getCellData()?.toJsonString()
        this.network = app.getNetworkCoverage().getValue()
        this.coverage = app.getNetworkCoverage().getCoverage().getValue()
        this.connection = app.getConnection().getValue()

        // Timestamp and timezone are taken from one date, so getDate rebuilds the same moment and
        // zone.
        val date = app.getDate()
        this.timestamp = date.millis
        this.timezone = date.timezone
        this.durationMillis = app.getDurationMillis()

        this.appName = app.getAppName()
        this.appPackage = app.getAppPackage()
        this.bytesIn = app.getBytesIn()
        this.bytesOut = app.getBytesOut()

        this.idIpRange = app.getIdIpRange()
        this.providerIpRange = app.getProviderIpRange()

        this.hasUsageStatsPermission = app.hasUsageStatsPermission()
        this.sessionStats = app.getSessionStats()?.toJsonString()

        this.mobility = app.getMobility().getValue()

        this.wifiData = app.getWifiData()?.toJsonString()

        this.dataSimConnectionStatus = app.getDataSimConnectionStatus().toJsonString()
        // An unknown value is written as null instead of its JSON. For example, an unknown
        // DataConnectivity gives a null column, and getDataConnectivity later returns
        // DataConnectivity.Unknown.
        this.dataConnectivity = app.getDataConnectivity().run {
            if (this.isUnknown()) null else this.toJsonString()
        }
        this.device = app.getDevice().run {
            if (this.isUnknown()) null else this.toJsonString()
        }
        this.serviceState = app.getServiceState().run {
            if (this.isUnknown()) null else this.toJsonString()
        }

        return this
    }

    override fun invoke(idRelationLinePlan: Int, app: AppThroughputReading): AppThroughput {
        return loadFromApp(idRelationLinePlan, app)
    }

    override fun getRelationLinePlanId(): Int = idRelationLinePlan

    override fun getAppName(): String = appName

    override fun getProviderIpRange(): String {
        // Null becomes an empty string.
        return providerIpRange ?: ""
    }

    override fun getWifiData(): WifiData? {
        // A null column gives null, not an empty WifiData.
        return wifiData?.let { WifiData.fromJson(it) }
    }

    override fun getMobility(): MobilityEnum {
        return mobility?.let { MobilityEnum.fromValue(it) } ?: MobilityEnum.UNKNOWN
    }

    override fun getDurationMillis(): Long {
        return durationMillis
    }

    override fun getIdIpRange(): Int = idIpRange

    override fun getServiceState(): ServiceStateInfo {
        return serviceState?.let { ServiceStateInfo.fromJson(it) } ?: ServiceStateInfo.Unknown
    }

    override fun getDevice(): DeviceInfo {
        return device?.let { DeviceInfo.fromJson(it) } ?: DeviceInfo.Unknown
    }

    /**
     * Rebuilds coverage from the network and coverage codes written together in loadFromApp.
     */
    override fun getNetworkCoverage() = NetworkCoverage.fromValues(network, coverage)

}
