/*
 * Keeps one row of the "mobility" table, holding a single mobility snapshot for a relation line
 * plan. invoke copies a MobilitySnapshot into columns. The enums are stored as their values, the
 * start and end as millis with one shared timezone plus formatted text, and the locations as Gson
 * JSON. The getters reverse each of these conversions. The companion object provides one lazily
 * built Gson instance, which does both serialization and parsing of locations.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import android.provider.BaseColumns
import com.zalrobex.sdk.core.repository.kpi.mobility.MobilitySnapshotRecord
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.weplansdk.DataSimConnectionStatus
import com.zalrobex.weplansdk.LocationInfo
import com.zalrobex.weplansdk.LocationInfoSerializer
import com.zalrobex.weplansdk.MobilityEnum
import com.zalrobex.weplansdk.MobilitySnapshot
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "mobility")
internal class MobilitySnapshotEntity : MobilitySnapshotRecord, (Int, MobilitySnapshot) -> MobilitySnapshotEntity {

    @DatabaseField(allowGeneratedIdInsert = true, generatedId = true, columnName = BaseColumns._ID)
    private var id: Int = 0

    @DatabaseField(columnName = "id_rlp")
    private var idRelationLinePlan: Int = 0

    @DatabaseField(columnName = "mobility")
    private var mobilityStatus: String? = null

    @DatabaseField(columnName = "mobility_to")
    private var mobilityStatusTo: String? = null

    @DatabaseField(columnName = "timestamp_start")
    private var timestampStart: Long = 0

    @DatabaseField(columnName = "timestamp_end")
    private var timestampEnd: Long = 0

    /**
     * The timezone is taken from the start date only. getStartDate and getEndDate both reuse it.
     */
    @DatabaseField(columnName = "timezone")
    private var timezone: String? = null

    @DatabaseField(columnName = "date_start")
    private var dateStart: String? = null

    @DatabaseField(columnName = "date_end")
    private var dateEnd: String? = null

    /**
     * The location columns hold JSON written by the companion Gson, or null if the snapshot had no
     * location.
     */
    @DatabaseField(columnName = "location_start")
    private var locationStart: String? = null

    @DatabaseField(columnName = "location_end")
    private var locationEnd: String? = null

    @DatabaseField(columnName = "data_sim_connection_status")
    private var dataSimConnectionStatus: String? = null

    @DatabaseField(columnName = "sdk_version")
    private var sdkVersion: Int = 256

    @DatabaseField(columnName = "sdk_version_name")
    private var sdkVersionName: String? = "2.7.15-weplan-pro"

    // Fills this entity from a mobility snapshot of the given relation line plan
    override fun invoke(idRelationLinePlan: Int, mobilitySnapshot: MobilitySnapshot): MobilitySnapshotEntity {
        // Every column is overwritten here except the two location columns, which change only when
        // the snapshot supplies a location.
        this.idRelationLinePlan  = idRelationLinePlan
        mobilityStatusTo = mobilitySnapshot.getMobilityTo().getValue()
        mobilityStatus = mobilitySnapshot.getMobility().getValue()
        timestampStart = mobilitySnapshot.getStartDate().millis
        timestampEnd = mobilitySnapshot.getEndDate().millis
        // The timezone comes from the start date's local date. The end timestamp is later rebuilt
        // with this same timezone.
        timezone = mobilitySnapshot.getStartDate().toLocalDate().timezone
        dateStart  = WeplanDateUtils.formatDateTime(mobilitySnapshot.getStartDate())
        dateEnd  = WeplanDateUtils.formatDateTime(mobilitySnapshot.getEndDate())

        // A null location leaves the stored JSON untouched, so reusing an entity can keep a
        // location from an earlier snapshot.
        mobilitySnapshot.getLocationStart()?.let {
            locationStart = getGson().toJson(it, LocationInfo::class.java)
        }

        mobilitySnapshot.getLocationEnd()?.let {
            locationEnd = getGson().toJson(it, LocationInfo::class.java)
        }

        dataSimConnectionStatus = mobilitySnapshot.getDataSimConnectionStatus().toJsonString()

        return this
    }

    fun getId() = id

    override fun getIdRelationLinePlan() = idRelationLinePlan

    /**
     * A null column gives MobilityEnum.UNKNOWN.
     */
    override fun getMobility(): MobilityEnum =
        mobilityStatus?.let { MobilityEnum.fromValue(it) } ?: MobilityEnum.UNKNOWN

    override fun getMobilityTo(): MobilityEnum =
        mobilityStatusTo?.let { MobilityEnum.fromValue(it) } ?: MobilityEnum.UNKNOWN

    /**
     * Both dates are built from millis and the one stored timezone.
     */
    override fun getStartDate() = WeplanDate(timestampStart, timezone)

    override fun getEndDate() = WeplanDate(timestampEnd, timezone)

    /**
     * The location is parsed again on each call with the same Gson that wrote it.
     */
    override fun getLocationStart(): LocationInfo? {
        return if (locationStart != null) {
            getGson().fromJson(locationStart, LocationInfo::class.java)
        } else {
            null
        }
    }

    override fun getLocationEnd(): LocationInfo? {
        return if (locationEnd != null) {
            getGson().fromJson(locationEnd, LocationInfo::class.java)
        } else {
            null
        }
    }

    override fun getDataSimConnectionStatus(): DataSimConnectionStatus =
        dataSimConnectionStatus?.let { DataSimConnectionStatus.fromJsonString(it) } ?: DataSimConnectionStatus.Default

    override fun getSdkVersionName() = sdkVersionName

    override fun getSdkVersion() = sdkVersion

    companion object {
        /**
         * Both invoke and the location getters use this method, so writing and reading share one
         * configuration.
         */
        fun getGson(): Gson {
            return gsonLazy.value
        }

        /**
         * The lazy block builds the Gson once, on first use. Only fields marked with Expose are
         * included. LocationInfoSerializer handles LocationInfo and its subtypes.
         */
        private val gsonLazy = lazy {
            GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .registerTypeHierarchyAdapter(LocationInfo::class.java, LocationInfoSerializer())
                .create()
        }
    }

}
