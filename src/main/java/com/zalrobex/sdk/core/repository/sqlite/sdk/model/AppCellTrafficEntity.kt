/*
 * Maps a row of the app_cell_traffic table to the AppCellTraffic interface: the traffic of one app
 * on one primary cell, with byte counts, duration, network coverage, connection and IP provider
 * range. Rows are filled in one of two ways, both reachable by invoking the entity: from a
 * CellSnapshot plus AppUsage through loadCellSnapshot, or copied from another AppCellTraffic.
 * Afterwards, accumulate adds later traffic to the same row. Enum-like values are kept in integer
 * or JSON form and rebuilt by the getters, and the cell identity is serialized together with the
 * cell type, which is parsed once and cached.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.AppCellTraffic
import com.zalrobex.weplansdk.AppUsage
import com.zalrobex.weplansdk.CellIdentityInfo
import com.zalrobex.weplansdk.CellIdentitySerializer
import com.zalrobex.weplansdk.CellSnapshot
import com.zalrobex.weplansdk.CellType
import com.zalrobex.weplansdk.ConnectionType
import com.zalrobex.weplansdk.DataSimConnectionStatus
import com.zalrobex.weplansdk.IpRange
import com.zalrobex.weplansdk.NetworkCoverage
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "app_cell_traffic")
class AppCellTrafficEntity :
    AppCellTraffic,
    (AppCellTraffic) -> AppCellTrafficEntity,
    (Int, CellSnapshot, WeplanDate, AppUsage, Long, Long, Int) -> AppCellTrafficEntity {

    @DatabaseField(columnName = "_id", generatedId = true, allowGeneratedIdInsert = true)
    private var id: Int = 0

    @DatabaseField(columnName = "id_rlp")
    private var relationLinePlanId: Int = 0

    @DatabaseField(columnName = "app_uid")
    private var appUid: Int = 0

    @DatabaseField(columnName = "app_package")
    private var appPackage: String? = null

    @DatabaseField(columnName = "app_name")
    private var appName: String? = null

    @DatabaseField(columnName = "cell_id")
    private var cellId: Long = 0

    @DatabaseField(columnName = "cell_type")
    private var cellType: Int = 0

    /**
     * Text produced by CellIdentitySerializer for the type in cellType; getCellIdentity
     * deserializes it with that same type.
     */
    @DatabaseField(columnName = "cell_identity")
    private var cellIdentity: String? = null

    /**
     * Zero means no IP range; accumulate replaces the range only when it is given an id above
     * zero.
     */
    @DatabaseField(columnName = "id_ip_range")
    private var idIpRange: Int = 0

    @DatabaseField(columnName = "provider_ip_range")
    private var providerIpRange: String? = null

    @DatabaseField(columnName = "provider_range_start")
    private var providerRangeStart: String? = null

    @DatabaseField(columnName = "provider_range_end")
    private var providerRangeEnd: String? = null

    @DatabaseField(columnName = "bytes_in")
    private var bytesIn: Long = 0

    @DatabaseField(columnName = "bytes_out")
    private var bytesOut: Long = 0

    /**
     * networkType and coverageType together rebuild NetworkCoverage through fromValues.
     */
    @DatabaseField(columnName = "network_type")
    private var networkType: Int = 0

    @DatabaseField(columnName = "coverage_type")
    private var coverageType: Int = 0

    @DatabaseField(columnName = "connection_type")
    private var connectionType: Int = 0

    @DatabaseField(columnName = "duration")
    private var duration: Long = 0

    @DatabaseField(columnName = "granularity")
    private var granularity: Int = 0

    @DatabaseField(columnName = "timestamp")
    private var timestamp: Long = 0

    @DatabaseField(columnName = "timezone")
    private var timeZone: String? = null

    /**
     * JSON form of DataSimConnectionStatus; a null column reads back as Unknown.
     */
    @DatabaseField(columnName = "data_sim_connection_status")
    private var dataSimConnectionStatus: String? = null

    /**
     * Neither loader assigns the two version columns, so they keep these defaults unless set
     * elsewhere.
     */
    @DatabaseField(columnName = "sdk_version")
    private var sdkVersion: Int = 256

    @DatabaseField(columnName = "sdk_version_name")
    private var sdkVersionName: String = "2.7.15-weplan-pro"

    // Resolved on first use from the stored cell type value
    private val lazyCellType: Lazy<CellType> = lazy {
        CellType.fromValue(cellType)
    }

    /**
     * Returns the value cached on first read; later writes to cellType do not change it.
     */
    private val parsedCellType: CellType
        get() = lazyCellType.value

    override fun getAppPackage(): String? = appPackage

    override fun getCellIdentity(): CellIdentityInfo {
        return CellIdentitySerializer.deserialize(parsedCellType, cellIdentity)
    }

    override fun getNetworkCoverage(): NetworkCoverage {
        return NetworkCoverage.fromValues(networkType, coverageType)
    }

    override fun getSdkVersionName(): String {
        return sdkVersionName
    }

    /**
     * A null column comes back as an empty string, as in getProviderIpRange and
     * getProviderRangeStart.
     */
    override fun getProviderRangeEnd(): String {
        return providerRangeEnd ?: ""
    }

    override fun getCellId(): Long = cellId

    override fun getDataSimConnectionStatus(): DataSimConnectionStatus {
        // A stored null, for example in a row never loaded, falls back to
        // DataSimConnectionStatus.Unknown.
        return dataSimConnectionStatus?.let { DataSimConnectionStatus.fromJson(it) } ?: DataSimConnectionStatus.Unknown
    }

    override fun getAppUid(): Int = appUid

    override fun getSdkVersion(): Int {
        return sdkVersion
    }

    override fun getConnectionType(): ConnectionType {
        return ConnectionType.fromValue(connectionType)
    }

    override fun getCellTypeInfo(): CellType = parsedCellType

    override fun getDate(): WeplanDate = WeplanDate(timestamp, timeZone)

    /**
     * Delegates to the default implementation in AppCellTraffic.
     */
    override fun getEffectiveDate(): WeplanDate {
        return super<AppCellTraffic>.getEffectiveDate()
    }

    /**
     * Adds to the existing totals instead of replacing them. For example, a row with bytesIn 1000
     * and duration 60000 holds bytesIn 1500, an unchanged bytesOut and duration 90000 after
     * accumulate(500, 0, 30000, null). The IP range columns change only for a non-null range whose
     * id is above zero; otherwise the earlier range stays.
     */
    fun accumulate(bytesIn: Long, bytesOut: Long, durationMillis: Long, ipRange: IpRange?) {
        this.bytesIn += bytesIn
        this.bytesOut += bytesOut
        duration += durationMillis

        if (ipRange != null && ipRange.getIdIpRange() > 0) {
            idIpRange = ipRange.getIdIpRange()
            providerIpRange = ipRange.getProviderIpRange()
            providerRangeStart = ipRange.getRangeStart()
            providerRangeEnd = ipRange.getRangeEnd()
        }
    }

    fun getId(): Int = id

    /**
     * Fills every mapped column from the snapshot and app usage and returns the same instance, so
     * calls can be chained.
     */
    fun loadCellSnapshot(
        relationLinePlanId: Int,
        cellSnapshot: CellSnapshot,
        datetime: WeplanDate,
        appUsage: AppUsage,
        bytesIn: Long,
        bytesOut: Long,
        granularity: Int
    ): AppCellTrafficEntity {
        this.relationLinePlanId = relationLinePlanId

        this.appUid = appUsage.getUid()
        this.appPackage = appUsage.getPackageName()
        this.appName = appUsage.getAppName()

        // Only the primary cell's id, type and identity are stored; the snapshot's other cells are
        // dropped.
        this.cellId = cellSnapshot.getPrimaryCell().getCellId()

        this.cellType = cellSnapshot.getPrimaryCell().getType().getValue()

        // Reads parsedCellType, so cellType must be assigned first; the lazy value caches whatever
        // cellType holds at its first read.
        this.cellIdentity = CellIdentitySerializer.serialize(parsedCellType, cellSnapshot.getPrimaryCell().getIdentity())

        // With no IP range on the snapshot, the id becomes 0 and the three text columns become
        // empty strings.
        this.idIpRange = cellSnapshot.getIpRange()?.getIdIpRange() ?: 0
        this.providerIpRange = cellSnapshot.getIpRange()?.getProviderIpRange() ?: ""
        this.providerRangeStart = cellSnapshot.getIpRange()?.getRangeStart() ?: ""
        this.providerRangeEnd = cellSnapshot.getIpRange()?.getRangeEnd() ?: ""

        this.bytesIn = bytesIn
        this.bytesOut = bytesOut

        this.networkType = cellSnapshot.getNetworkCoverage().getValue()
        this.coverageType = cellSnapshot.getNetworkCoverage().getCoverage().getValue()
        this.connectionType = cellSnapshot.getConnectionType().getValue()

        // The duration comes from the snapshot, while the bytes come from the method's arguments.
        this.duration = cellSnapshot.getDurationMillis()

        this.granularity = granularity

        // Keeping the timezone next to the millis lets getDate rebuild the same local date.
        this.timestamp = datetime.millis
        this.timeZone = datetime.timezone

        this.dataSimConnectionStatus = cellSnapshot.getDataSimConnectionStatus().toJsonString()

        return this
    }

    /**
     * Copies another AppCellTraffic field by field and returns this instance. As in
     * loadCellSnapshot, the cell type is written before parsedCellType is read for the identity.
     */
    override fun invoke(appCellTraffic: AppCellTraffic): AppCellTrafficEntity {
        this.relationLinePlanId = appCellTraffic.getRelationLinePlanId()

        this.appUid = appCellTraffic.getAppUid()
        this.appPackage = appCellTraffic.getAppPackage()
        this.appName = appCellTraffic.getAppName()

        this.cellId = appCellTraffic.getCellId()

        this.cellType = appCellTraffic.getCellTypeInfo().getValue()

        this.cellIdentity = CellIdentitySerializer.serialize(parsedCellType, appCellTraffic.getCellIdentity())

        this.idIpRange = appCellTraffic.getIdIpRange()

        this.bytesIn = appCellTraffic.getBytesIn()

        this.bytesOut = appCellTraffic.getBytesOut()

        this.networkType = appCellTraffic.getNetworkCoverage().getValue()
        this.coverageType = appCellTraffic.getNetworkCoverage().getCoverage().getValue()
        this.connectionType = appCellTraffic.getConnectionType().getValue()

        this.duration = appCellTraffic.getDuration()

        this.granularity = appCellTraffic.getGranularity()

        this.timestamp = appCellTraffic.getDate().millis
        this.timeZone = appCellTraffic.getDate().timezone

        this.dataSimConnectionStatus = appCellTraffic.getDataSimConnectionStatus().toJsonString()

        // The provider range goes with its id, whatever the connection
        this.providerIpRange = appCellTraffic.getProviderIpRange()
        this.providerRangeStart = appCellTraffic.getProviderRangeStart()
        this.providerRangeEnd = appCellTraffic.getProviderRangeEnd()

        return this
    }

    override fun invoke(
        relationLinePlanId: Int,
        cellSnapshot: CellSnapshot,
        datetime: WeplanDate,
        appUsage: AppUsage,
        bytesIn: Long,
        bytesOut: Long,
        granularity: Int
    ): AppCellTrafficEntity {
        // Same as loadCellSnapshot, exposed through the function type this class implements.
        return loadCellSnapshot(relationLinePlanId, cellSnapshot, datetime, appUsage, bytesIn, bytesOut, granularity)
    }

    override fun getBytesOut(): Long = bytesOut

    override fun getBytesIn(): Long = bytesIn

    override fun getDuration(): Long {
        return duration
    }

    override fun getRelationLinePlanId(): Int = relationLinePlanId

    override fun getAppName(): String? = appName

    override fun getProviderIpRange(): String {
        return providerIpRange ?: ""
    }

    override fun getGranularity(): Int = granularity

    override fun getIdIpRange(): Int = idIpRange

    override fun getProviderRangeStart(): String {
        return providerRangeStart ?: ""
    }
}
