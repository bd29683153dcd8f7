/*
 * Runs the step-by-step schema upgrades for the SDK's SQLite database on top of ORMLite, with one
 * migration object per old schema version. The factory at the bottom maps an old version number to
 * a nested class. That class's migrate() creates an entity table, adds columns, clears or drops
 * tables, or moves the stored account out before dropping its tables. Column steps go through
 * BaseFieldMigration, which checks the live column list with a zero-row query and only then runs
 * ALTER TABLE, so repeating a step leaves the schema as it was. Every object shares the
 * ConnectionSource given to it, and column steps also use the raw SQLiteDatabase handle for the
 * check and the transaction.
 */
package com.zalrobex.weplansdk

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.AccessTokenEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.AccountInfoEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.ActiveSnapshotEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.AppCellTrafficEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.AppThroughput
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.AppUsageEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.BatteryStatusEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.CallEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.CellDataEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.CellIdentityEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.GlobalThroughputEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.IndoorEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.LocationCellEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.LocationGroupEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.MobilitySnapshotEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.NetworkDevicesEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.PhoneCallEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.PingEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.ScanWifiSnapshotEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.ScreenUsageEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.SdkLogInfoEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.SdkPreferenceEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.WifiProviderEntity
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.SdkAccountInfo.AccountInfoUploader
import com.j256.ormlite.dao.BaseDaoImpl
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.dao.DaoManager
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.TableInfo
import com.j256.ormlite.table.TableUtils
import java.sql.SQLException

/**
 * Root of all migration steps. The private constructor means only classes nested in here can
 * extend it, so every step lives in this class. The held ConnectionSource is what table creation,
 * DAO lookup and table metadata all run against.
 */
abstract class SdkDatabaseMigration private constructor(private val connectionSource: ConnectionSource) : DatabaseMigration {

    /**
     * Uses the if-not-exists form, so a create step run against a database that already has the
     * table changes nothing. An SQLException is logged and swallowed, so a failed create is never
     * reported to the caller of migrate.
     */
    fun <T> createTable(clazz: Class<T>) {
        try {
            Logger.tag("DATABASE").info("Creating table ${clazz.simpleName}")
            TableUtils.createTableIfNotExists(connectionSource, clazz)
        } catch (e: SQLException) {
            Logger.tag("DATABASE").error(e, "Can't create table ${clazz.simpleName}")
        }
    }

    /**
     * Answers whether the entity's table currently has a column named field. The LIMIT 0 query
     * returns no rows but still carries the column names, so getColumnIndex gives -1 exactly when
     * the column is absent. Any exception, including a missing table or a failure while resolving
     * the table name, yields false. The cursor is closed on every path.
     */
    fun <T> hasField(database: SQLiteDatabase, clazz: Class<T>, field: String): Boolean {
        var cursor: Cursor? = null
        return try {
            cursor = database.rawQuery("SELECT * FROM `${clazz.getTableName()}` LIMIT 0", null)
            cursor != null && cursor.getColumnIndex(field) != -1
        } catch (e: Exception) {
            false
        } finally {
            cursor?.close()
        }
    }

    /**
     * DAO with an untyped id, used here only to run raw statements and to feed TableInfo.
     */
    @Throws(SQLException::class)
    fun <T> getBaseDao(clazz: Class<T>): BaseDaoImpl<T, Any> = createDao<BaseDaoImpl<T, Any>, T, Any>(clazz)

    /**
     * DAO lookup through DaoManager on the shared connection source; the caller picks the DAO and
     * id types. Throws SQLException when ORMLite can't build a DAO for the class.
     */
    @Throws(SQLException::class)
    fun <DAO : Dao<T, ID>, T, ID> createDao(clazz: Class<T>): DAO = DaoManager.createDao<DAO, T>(connectionSource, clazz)

    /**
     * Builds ORMLite's table metadata from the entity class; this is where the physical table name
     * used in the raw SQL comes from.
     */
    @Throws(SQLException::class)
    fun <T> getTableInfo(clazz: Class<T>): TableInfo<T, Any> = TableInfo(connectionSource, getBaseDao(clazz), clazz)

    /**
     * Member extension, so it can only be called inside these migration classes. Every raw
     * statement here uses it, so the name matches the table ORMLite created for the entity. Each
     * call builds a new TableInfo.
     */
    @Throws(SQLException::class)
    fun <T> Class<T>.getTableName(): String = getTableInfo(this).tableName

    /**
     * Base for steps that add columns to tables that already exist. The database field is used for
     * the column check and for the transaction around each ALTER.
     */
    abstract class BaseFieldMigration(connectionSource: ConnectionSource, private val database: SQLiteDatabase) : SdkDatabaseMigration(connectionSource) {

        /**
         * Turns an optional SQL literal into a DEFAULT clause: "0" becomes "DEFAULT 0". Null
         * becomes an empty string, and the ALTER then ends in a trailing space, which SQLite
         * accepts.
         */
        private fun defaultClause(defaultValue: String?) = defaultValue?.let { "DEFAULT $it" } ?: ""

        /**
         * Adds one column only when hasField reports it absent, so running a column step twice
         * adds each column once. defaultValue is pasted into the SQL unchanged, so callers must
         * pass a finished SQL literal. With a default, existing rows read that value; without one
         * they read NULL.
         */
        private fun <T> addColumn(clazz: Class<T>, fieldName: String, type: String, defaultValue: String?) {
            if (!hasField(database, clazz, fieldName)) {
                Logger.tag("DATABASE").info("Adding field '$fieldName' of type $type to table ${clazz.getTableName()} with default value of $defaultValue")
                // Inside a transaction the connection stays held, so the ALTER clears its cached statements and the
                // next hasField reads the new column list
                database.beginTransaction()
                try {
                    // Goes through the entity's DAO. If the ALTER throws, setTransactionSuccessful
                    // is skipped, endTransaction rolls back, and the exception leaves migrate, so
                    // later columns in the same step are not added.
                    getBaseDao(clazz).executeRawNoArgs("ALTER TABLE ${clazz.getTableName()} ADD COLUMN $fieldName $type ${defaultClause(defaultValue)}")
                    // Must follow the ALTER; without it, endTransaction rolls the new column back.
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
            }
        }

        /**
         * Integer column. The default goes through toString, so with no default Kotlin yields the
         * text "null" and the clause becomes DEFAULT null, which SQLite reads as a NULL default.
         * Example: default 0 gives ALTER TABLE … ADD COLUMN total_wifi INTEGER DEFAULT 0.
         */
        protected fun <T> addIntegerField(clazz: Class<T>, field: String, default: Int? = null) {
            addColumn(clazz, field, "INTEGER", default.toString())
        }

        /**
         * Text column. A given default is wrapped in single quotes to form an SQL string literal,
         * e.g. "[]" becomes DEFAULT '[]'. Null adds no DEFAULT clause at all.
         */
        protected fun <T> addTextField(clazz: Class<T>, field: String, default: String? = null) {
            addColumn(clazz, field, "TEXT", default?.let { "'$it'" })
        }
    }

    /**
     * Step for old version 10; creates the ping table when it is missing.
     */
    class CreatePingTable(connectionSource: ConnectionSource) : SdkDatabaseMigration(connectionSource) {

        override fun migrate() {
            Logger.tag("DATABASE").info("Creating table Ping")
            createTable(PingEntity::class.java)
        }
    }

    /**
     * Step for old version 2; creates the battery status table when it is missing.
     */
    class CreateBatteryStatusTable(connectionSource: ConnectionSource) : SdkDatabaseMigration(connectionSource) {

        override fun migrate() {
            Logger.tag("DATABASE").info("Creating table BatteryStatus")
            createTable(BatteryStatusEntity::class.java)
        }
    }

    /**
     * Step for old version 3. The three call columns get no default, so existing call rows read
     * NULL. The same table is later dropped by DropCallTableMigration at version 40.
     */
    class CallColumnsMigration(connectionSource: ConnectionSource, database: SQLiteDatabase) : BaseFieldMigration(connectionSource, database) {

        override fun migrate() {
            addTextField(CallEntity::class.java, "country_code")
            addIntegerField(CallEntity::class.java, "vowifi_available_start")
            addIntegerField(CallEntity::class.java, "vowifi_available_end")
        }
    }

    /**
     * Step for old version 34. Adds an sdk_version and sdk_version_name pair to each listed table.
     * Because defaults are given, rows written before this step read 256 and the quoted name text.
     * Each column is skipped on its own when that table already has it.
     */
    class SdkVersionMigration(connectionSource: ConnectionSource, database: SQLiteDatabase) : BaseFieldMigration(connectionSource, database) {

        override fun migrate() {
            addIntegerField(AppCellTrafficEntity::class.java, "sdk_version", 256)
            addTextField(AppCellTrafficEntity::class.java, "sdk_version_name", "2.7.15-weplan-pro")
            addIntegerField(AppThroughput::class.java, "sdk_version", 256)
            addTextField(AppThroughput::class.java, "sdk_version_name", "2.7.15-weplan-pro")
            addIntegerField(AppUsageEntity::class.java, "sdk_version", 256)
            addTextField(AppUsageEntity::class.java, "sdk_version_name", "2.7.15-weplan-pro")
            addIntegerField(BatteryStatusEntity::class.java, "sdk_version", 256)
            addTextField(BatteryStatusEntity::class.java, "sdk_version_name", "2.7.15-weplan-pro")
            addIntegerField(CellDataEntity::class.java, "sdk_version", 256)
            addTextField(CellDataEntity::class.java, "sdk_version_name", "2.7.15-weplan-pro")
            addIntegerField(GlobalThroughputEntity::class.java, "sdk_version", 256)
            addTextField(GlobalThroughputEntity::class.java, "sdk_version_name", "2.7.15-weplan-pro")
            addIntegerField(IndoorEntity::class.java, "sdk_version", 256)
            addTextField(IndoorEntity::class.java, "sdk_version_name", "2.7.15-weplan-pro")
            addIntegerField(LocationGroupEntity::class.java, "sdk_version", 256)
            addTextField(LocationGroupEntity::class.java, "sdk_version_name", "2.7.15-weplan-pro")
            addIntegerField(MobilitySnapshotEntity::class.java, "sdk_version", 256)
            addTextField(MobilitySnapshotEntity::class.java, "sdk_version_name", "2.7.15-weplan-pro")
            addIntegerField(NetworkDevicesEntity::class.java, "sdk_version", 256)
            addTextField(NetworkDevicesEntity::class.java, "sdk_version_name", "2.7.15-weplan-pro")
            addIntegerField(PhoneCallEntity::class.java, "sdk_version", 256)
            addTextField(PhoneCallEntity::class.java, "sdk_version_name", "2.7.15-weplan-pro")
            addIntegerField(PingEntity::class.java, "sdk_version", 256)
            addTextField(PingEntity::class.java, "sdk_version_name", "2.7.15-weplan-pro")
            addIntegerField(ScanWifiSnapshotEntity::class.java, "sdk_version", 256)
            addTextField(ScanWifiSnapshotEntity::class.java, "sdk_version_name", "2.7.15-weplan-pro")
            addIntegerField(ScreenUsageEntity::class.java, "sdk_version", 256)
            addTextField(ScreenUsageEntity::class.java, "sdk_version_name", "2.7.15-weplan-pro")
        }
    }

    /**
     * Step for old version 25. None of the three columns has a default, so earlier ping rows read
     * NULL in them.
     */
    class PingStateMigration(connectionSource: ConnectionSource, database: SQLiteDatabase) : BaseFieldMigration(connectionSource, database) {

        override fun migrate() {
            addIntegerField(PingEntity::class.java, "screen_state")
            addIntegerField(PingEntity::class.java, "call_state")
            addTextField(PingEntity::class.java, "mobility_status")
        }
    }

    /**
     * Step for old version 9. Each private helper adds a single text column with no default, in
     * the order migrate calls them.
     */
    class ProviderIpRangeMigration(connectionSource: ConnectionSource, database: SQLiteDatabase) : BaseFieldMigration(connectionSource, database) {

        override fun migrate() {
            addWifiBssid()
            addCellDataIpRange()
            addAppUsageIpRange()
            addAppCellTrafficIpRange()
            addAppThroughputIpRange()
        }

        /**
         * Only the wifi provider table gets wifi_bssid; the other helpers add provider_ip_range.
         */
        private fun addWifiBssid() = addTextField(WifiProviderEntity::class.java, "wifi_bssid")

        private fun addCellDataIpRange() = addTextField(CellDataEntity::class.java, "provider_ip_range")

        private fun addAppUsageIpRange() = addTextField(AppUsageEntity::class.java, "provider_ip_range")

        private fun addAppCellTrafficIpRange() = addTextField(AppCellTrafficEntity::class.java, "provider_ip_range")

        private fun addAppThroughputIpRange() = addTextField(AppThroughput::class.java, "provider_ip_range")
    }

    /**
     * Step for old version 26. Column names are used as given in both the existence check and the
     * ALTER, so changing a spelling here adds a second column instead of matching the existing
     * one.
     */
    class AppThroughputColumnsMigration(connectionSource: ConnectionSource, database: SQLiteDatabase) : BaseFieldMigration(connectionSource, database) {

        override fun migrate() {
            addTextField(AppThroughput::class.java, "sesion_stats")
            addTextField(AppThroughput::class.java, "mobility")
            addTextField(AppThroughput::class.java, "wifi_data")
        }
    }

    /**
     * Step for old version 24; offhook_time is an integer, and both mobility columns are text.
     * None has a default.
     */
    class PhoneCallColumnsMigration(connectionSource: ConnectionSource, database: SQLiteDatabase) : BaseFieldMigration(connectionSource, database) {

        override fun migrate() {
            addIntegerField(PhoneCallEntity::class.java, "offhook_time")
            addTextField(PhoneCallEntity::class.java, "mobility_start")
            addTextField(PhoneCallEntity::class.java, "mobility_end")
        }
    }

    /**
     * Step for old version 23. Each helper logs and then adds one text column to the global
     * throughput table.
     */
    class GlobalThroughputColumnsMigration(connectionSource: ConnectionSource, database: SQLiteDatabase) : BaseFieldMigration(connectionSource, database) {

        override fun migrate() {
            addSesionStatsField()
            addMobilityField()
            addForegroundPackageName()
        }

        private fun addSesionStatsField() {
            Logger.tag("DATABASE").info("Updating table ${GlobalThroughputEntity::class.java.simpleName}")
            addTextField(GlobalThroughputEntity::class.java, "sesion_stats")
        }

        private fun addMobilityField() {
            Logger.tag("DATABASE").info("Updating table ${GlobalThroughputEntity::class.java.simpleName}")
            addTextField(GlobalThroughputEntity::class.java, "mobility")
        }

        private fun addForegroundPackageName() {
            Logger.tag("DATABASE").info("Updating table ${GlobalThroughputEntity::class.java.simpleName}")
            addTextField(GlobalThroughputEntity::class.java, "foreground_package_name")
        }
    }

    /**
     * Step for old version 22. Touches two tables: location columns go on mobility snapshots and a
     * mobility column goes on location groups.
     */
    class MobilitySnapshotColumnsMigration(connectionSource: ConnectionSource, database: SQLiteDatabase) : BaseFieldMigration(connectionSource, database) {

        override fun migrate() {
            addMobilityLocationFields()
            addLocationGroupMobility()
        }

        private fun addMobilityLocationFields() {
            Logger.tag("DATABASE").info("Updating table MobilitySnapshotEntity")
            addTextField(MobilitySnapshotEntity::class.java, "location_start")
            addTextField(MobilitySnapshotEntity::class.java, "location_end")
        }

        private fun addLocationGroupMobility() {
            Logger.tag("DATABASE").info("Updating table LocationGroupEntity")
            addTextField(LocationGroupEntity::class.java, "mobility")
        }
    }

    /**
     * Step for old version 19. Both columns get defaults, so scans stored earlier read a known
     * value instead of NULL.
     */
    class ScanWifiColumnsMigration(connectionSource: ConnectionSource, database: SQLiteDatabase) : BaseFieldMigration(connectionSource, database) {

        override fun migrate() {
            addScanWifiMobility()
            addScanWifiTotal()
        }

        /**
         * The enum's value goes through addTextField, so it becomes a quoted string literal
         * default.
         */
        private fun addScanWifiMobility() = addTextField(ScanWifiSnapshotEntity::class.java, "mobility", MobilityEnum.UNKNOWN.value)

        /**
         * Existing scan rows read total_wifi as 0.
         */
        private fun addScanWifiTotal() = addIntegerField(ScanWifiSnapshotEntity::class.java, "total_wifi", 0)
    }

    /**
     * Step for old version 31; wifi_data on cell data has no default.
     */
    class WifiDataMigration(connectionSource: ConnectionSource, database: SQLiteDatabase) : BaseFieldMigration(connectionSource, database) {

        override fun migrate() {
            addTextField(CellDataEntity::class.java, "wifi_data")
        }
    }

    /**
     * Step for old version 45. The enum is stored by its integer index, and existing cell rows get
     * NrStateEnum.None's index.
     */
    class NrStateMigration(connectionSource: ConnectionSource, database: SQLiteDatabase) : BaseFieldMigration(connectionSource, database) {

        override fun migrate() {
            addIntegerField(CellDataEntity::class.java, "nr_state", NrStateEnum.None.index)
        }
    }

    /**
     * Step for old version 17. All five battery columns, including date, are added as TEXT with no
     * default.
     */
    class BatteryStatusColumnsMigration(connectionSource: ConnectionSource, database: SQLiteDatabase) : BaseFieldMigration(connectionSource, database) {

        override fun migrate() {
            addBatteryCellFields()
            addBatteryDateField()
        }

        private fun addBatteryCellFields() {
            addTextField(BatteryStatusEntity::class.java, "cell_charging")
            addTextField(BatteryStatusEntity::class.java, "cell_full")
            addTextField(BatteryStatusEntity::class.java, "cell_discharging")
            addTextField(BatteryStatusEntity::class.java, "cell_not_charging")
        }

        private fun addBatteryDateField() {
            addTextField(BatteryStatusEntity::class.java, "date")
        }
    }

    /**
     * Step for old version 35. Existing cell rows get CallStatusEnum.Unknown's index as
     * call_status.
     */
    class CallStatusMigration(connectionSource: ConnectionSource, database: SQLiteDatabase) : BaseFieldMigration(connectionSource, database) {

        override fun migrate() {
            addIntegerField(CellDataEntity::class.java, "call_status", CallStatusEnum.Unknown.index)
        }
    }

    /**
     * Step for old version 38. connection is an integer with a NULL default, and wifi is text.
     */
    class ConnectionWifiMigration(connectionSource: ConnectionSource, database: SQLiteDatabase) : BaseFieldMigration(connectionSource, database) {

        override fun migrate() {
            addIntegerField(LocationCellEntity::class.java, "connection")
            addTextField(LocationCellEntity::class.java, "wifi")
        }
    }

    /**
     * Step for old version 49, the highest version the factory maps. It adds the same two text
     * columns to the indoor and active snapshot tables.
     */
    class ConnectivityColumnsMigration(connectionSource: ConnectionSource, database: SQLiteDatabase) : BaseFieldMigration(connectionSource, database) {

        override fun migrate() {
            addTextField(IndoorEntity::class.java, "data_connectivity")
            addTextField(IndoorEntity::class.java, "device")
            addTextField(ActiveSnapshotEntity::class.java, "data_connectivity")
            addTextField(ActiveSnapshotEntity::class.java, "device")
        }
    }

    /**
     * Step for old version 11. Both integer columns default to 0, so old cell rows read 0 rather
     * than NULL.
     */
    class CellDataColumnsMigration(connectionSource: ConnectionSource, database: SQLiteDatabase) : BaseFieldMigration(connectionSource, database) {

        override fun migrate() {
            addCellDataFirstTimestamp()
            addCellDataReconnection()
        }

        private fun addCellDataFirstTimestamp() = addIntegerField(CellDataEntity::class.java, "first_timestamp", 0)

        private fun addCellDataReconnection() = addIntegerField(CellDataEntity::class.java, "reconnection", 0)
    }

    /**
     * Step for old version 33. The phone call table gets voice_sim_connection_status where every
     * other listed table gets data_sim_connection_status. The indoor and active snapshot tables
     * get theirs from IndoorSimConnectionMigration at version 32.
     */
    class DataSimConnectionStatusMigration(connectionSource: ConnectionSource, database: SQLiteDatabase) : BaseFieldMigration(connectionSource, database) {

        override fun migrate() {
            addTextField(AppCellTrafficEntity::class.java, "data_sim_connection_status")
            addTextField(AppThroughput::class.java, "data_sim_connection_status")
            addTextField(AppUsageEntity::class.java, "data_sim_connection_status")
            addTextField(BatteryStatusEntity::class.java, "data_sim_connection_status")
            addTextField(GlobalThroughputEntity::class.java, "data_sim_connection_status")
            addTextField(LocationGroupEntity::class.java, "data_sim_connection_status")
            addTextField(MobilitySnapshotEntity::class.java, "data_sim_connection_status")
            addTextField(NetworkDevicesEntity::class.java, "data_sim_connection_status")
            addTextField(PhoneCallEntity::class.java, "voice_sim_connection_status")
            addTextField(PingEntity::class.java, "data_sim_connection_status")
            addTextField(ScanWifiSnapshotEntity::class.java, "data_sim_connection_status")
            addTextField(ScreenUsageEntity::class.java, "data_sim_connection_status")
            addTextField(CellDataEntity::class.java, "data_sim_connection_status")
        }
    }

    /**
     * Step for old version 30. Existing cell rows get DataRoamingEnum.Unknown's index.
     */
    class DataRoamingMigration(connectionSource: ConnectionSource, database: SQLiteDatabase) : BaseFieldMigration(connectionSource, database) {

        override fun migrate() {
            addIntegerField(CellDataEntity::class.java, "data_roaming", DataRoamingEnum.Unknown.index)
        }
    }

    /**
     * Step for old version 43; adds a text device column with no default to five tables.
     */
    class DeviceColumnMigration(connectionSource: ConnectionSource, database: SQLiteDatabase) : BaseFieldMigration(connectionSource, database) {

        override fun migrate() {
            addTextField(LocationCellEntity::class.java, "device")
            addTextField(GlobalThroughputEntity::class.java, "device")
            addTextField(PingEntity::class.java, "device")
            addTextField(AppThroughput::class.java, "device")
            addTextField(PhoneCallEntity::class.java, "device")
        }
    }

    /**
     * Step for old version 44. Existing rows get COVERAGE_UNKNOWN's index. Phone calls get
     * separate start and end columns instead of a single coverage column.
     */
    class CoverageMigration(connectionSource: ConnectionSource, database: SQLiteDatabase) : BaseFieldMigration(connectionSource, database) {

        override fun migrate() {
            addIntegerField(GlobalThroughputEntity::class.java, "coverage", CoverageEnum.COVERAGE_UNKNOWN.index)
            addIntegerField(AppThroughput::class.java, "coverage", CoverageEnum.COVERAGE_UNKNOWN.index)
            addIntegerField(IndoorEntity::class.java, "coverage", CoverageEnum.COVERAGE_UNKNOWN.index)
            addIntegerField(PhoneCallEntity::class.java, "coverage_start", CoverageEnum.COVERAGE_UNKNOWN.index)
            addIntegerField(PhoneCallEntity::class.java, "coverage_end", CoverageEnum.COVERAGE_UNKNOWN.index)
        }
    }

    /**
     * Step for old version 46; adds service_state as text to three tables.
     */
    class ServiceStateColumnsMigration(connectionSource: ConnectionSource, database: SQLiteDatabase) : BaseFieldMigration(connectionSource, database) {

        override fun migrate() {
            addTextField(AppThroughput::class.java, "service_state")
            addTextField(PingEntity::class.java, "service_state")
            addTextField(IndoorEntity::class.java, "service_state")
        }
    }

    /**
     * Step for old version 47. The cell type is an integer and the signal strength is text, both
     * without defaults.
     */
    class SecondaryCellColumnsMigration(connectionSource: ConnectionSource, database: SQLiteDatabase) : BaseFieldMigration(connectionSource, database) {

        override fun migrate() {
            addIntegerField(CellDataEntity::class.java, "secondary_cell_type")
            addTextField(CellDataEntity::class.java, "secondary_cell_signal_strength")
        }
    }

    /**
     * Mapped from both old versions 41 and 48. The second run finds service_state already present
     * and adds nothing.
     */
    class ServiceStateGlobalMigration(connectionSource: ConnectionSource, database: SQLiteDatabase) : BaseFieldMigration(connectionSource, database) {

        override fun migrate() {
            addTextField(GlobalThroughputEntity::class.java, "service_state")
        }
    }

    /**
     * Step for old version 12. Keeps its own connectionSource property, which clearTable below
     * uses.
     */
    class ProviderRangeMigration(private val connectionSource: ConnectionSource, database: SQLiteDatabase) : BaseFieldMigration(connectionSource, database) {

        override fun migrate() {
            addWifiProviderRange()
            addCellDataRange()
            addAppUsageRange()
            addAppCellTrafficRange()
        }

        /**
         * Adds both range columns and then deletes every wifi provider row, so the table leaves
         * this step empty with the new columns present. Unlike the column additions, the clear is
         * not guarded and runs each time the step runs.
         */
        private fun addWifiProviderRange(): Int {
            addTextField(WifiProviderEntity::class.java, "range_start")
            addTextField(WifiProviderEntity::class.java, "range_end")

            // Stored wifi providers are cleared once the range columns exist
            return TableUtils.clearTable(connectionSource, WifiProviderEntity::class.java)
        }

        /**
         * Cell data, app usage and app cell traffic get the same pair of range columns under the
         * provider_range_ prefix.
         */
        private fun addCellDataRange() {
            addTextField(CellDataEntity::class.java, "provider_range_start")
            addTextField(CellDataEntity::class.java, "provider_range_end")
        }

        private fun addAppUsageRange() {
            addTextField(AppUsageEntity::class.java, "provider_range_start")
            addTextField(AppUsageEntity::class.java, "provider_range_end")
        }

        private fun addAppCellTrafficRange() {
            addTextField(AppCellTrafficEntity::class.java, "provider_range_start")
            addTextField(AppCellTrafficEntity::class.java, "provider_range_end")
        }
    }

    /**
     * Step for old version 7; creates the cell identity table when it is missing.
     */
    class CreateCellIdentityTable(connectionSource: ConnectionSource) : SdkDatabaseMigration(connectionSource) {

        override fun migrate() {
            Logger.tag("DATABASE").info("Creating table CellIdentity")
            createTable(CellIdentityEntity::class.java)
        }
    }

    /**
     * Step for old version 4; creates the preference table when it is missing.
     */
    class CreateSdkPreferenceTable(connectionSource: ConnectionSource) : SdkDatabaseMigration(connectionSource) {

        override fun migrate() {
            Logger.tag("DATABASE").info("Creating table Preference")
            createTable(SdkPreferenceEntity::class.java)
        }
    }

    /**
     * Step for old version 5; creates the log info table when it is missing.
     */
    class CreateSdkLogInfoTable(connectionSource: ConnectionSource) : SdkDatabaseMigration(connectionSource) {

        override fun migrate() {
            Logger.tag("DATABASE").info("Creating table LogInfo")
            createTable(SdkLogInfoEntity::class.java)
        }
    }

    /**
     * Step for old version 16; creates the global throughput table when it is missing.
     */
    class CreateGlobalThroughputTable(connectionSource: ConnectionSource) : SdkDatabaseMigration(connectionSource) {

        override fun migrate() {
            Logger.tag("DATABASE").info("Creating table GlobalThroughputEntity")
            createTable(GlobalThroughputEntity::class.java)
        }
    }

    /**
     * Step for old version 14; creates the location group table when it is missing.
     */
    class CreateLocationGroupTable(connectionSource: ConnectionSource) : SdkDatabaseMigration(connectionSource) {

        override fun migrate() {
            Logger.tag("DATABASE").info("Creating table LocationGroupEntity")
            createTable(LocationGroupEntity::class.java)
        }
    }

    /**
     * Step for old version 15. Because createTable only creates a missing table, this changes
     * nothing when version 14's step already made it; it only acts if that table is absent.
     */
    class RecreateLocationGroupTable(connectionSource: ConnectionSource) : SdkDatabaseMigration(connectionSource) {
        override fun migrate() {
            Logger.tag("DATABASE").info("Recreating table LocationGroupEntity. Should skip in updates")
            createTable(LocationGroupEntity::class.java)
        }
    }

    /**
     * Step for old version 13; creates the wifi scan snapshot table when it is missing.
     */
    class CreateScanWifiSnapshotTable(connectionSource: ConnectionSource) : SdkDatabaseMigration(connectionSource) {

        override fun migrate() {
            Logger.tag("DATABASE").info("Creating table ScanWifiSnapshotEntity")
            createTable(ScanWifiSnapshotEntity::class.java)
        }
    }

    /**
     * Step for old version 18; creates the phone call table when it is missing.
     */
    class CreatePhoneCallTable(connectionSource: ConnectionSource) : SdkDatabaseMigration(connectionSource) {

        override fun migrate() {
            Logger.tag("DATABASE").info("Creating table PhoneCallEntity")
            createTable(PhoneCallEntity::class.java)
        }
    }

    /**
     * Step for old version 20; creates the mobility snapshot table when it is missing.
     */
    class CreateMobilitySnapshotTable(connectionSource: ConnectionSource) : SdkDatabaseMigration(connectionSource) {

        override fun migrate() {
            Logger.tag("DATABASE").info("Creating table MobilitySnapshotEntity")
            createTable(MobilitySnapshotEntity::class.java)
        }
    }

    /**
     * Step for old version 21; creates the screen usage table when it is missing.
     */
    class CreateScreenUsageTable(connectionSource: ConnectionSource) : SdkDatabaseMigration(connectionSource) {

        override fun migrate() {
            Logger.tag("DATABASE").info("Creating table ScreenUsageEntity")
            createTable(ScreenUsageEntity::class.java)
        }
    }

    /**
     * Step for old version 36. It has no log line of its own, but createTable still logs the table
     * name.
     */
    class CreateLocationCellTable(connectionSource: ConnectionSource) : SdkDatabaseMigration(connectionSource) {

        override fun migrate() {
            createTable(LocationCellEntity::class.java)
        }
    }

    /**
     * Step for old version 28; creates the active snapshot table when it is missing.
     */
    class CreateActiveSnapshotTable(connectionSource: ConnectionSource) : SdkDatabaseMigration(connectionSource) {

        override fun migrate() {
            Logger.tag("DATABASE").info("Creating table ActiveSnapshotStatEntity")
            createTable(ActiveSnapshotEntity::class.java)
        }
    }

    /**
     * Step for old version 27; creates the indoor table when it is missing.
     */
    class CreateIndoorTable(connectionSource: ConnectionSource) : SdkDatabaseMigration(connectionSource) {

        override fun migrate() {
            Logger.tag("DATABASE").info("Creating table IndoorStatEntity")
            createTable(IndoorEntity::class.java)
        }
    }

    /**
     * Step for old version 29; creates the network devices table when it is missing.
     */
    class CreateNetworkDevicesTable(connectionSource: ConnectionSource) : SdkDatabaseMigration(connectionSource) {

        override fun migrate() {
            Logger.tag("DATABASE").info("Creating table NetworkDevicesStatEntity")
            createTable(NetworkDevicesEntity::class.java)
        }
    }

    /**
     * Step for old version 39. Existing indoor and active snapshot rows read the text [] in
     * secondary_cells instead of NULL.
     */
    class SecondaryCellsMigration(connectionSource: ConnectionSource, database: SQLiteDatabase) : BaseFieldMigration(connectionSource, database) {

        override fun migrate() {
            addTextField(IndoorEntity::class.java, "secondary_cells", "[]")
            addTextField(ActiveSnapshotEntity::class.java, "secondary_cells", "[]")
        }
    }

    /**
     * Step for old version 40. ignoreErrors is true, so a call table that is already gone does not
     * throw.
     */
    class DropCallTableMigration(private val connectionSource: ConnectionSource) : SdkDatabaseMigration(connectionSource) {
        override fun migrate() {
            TableUtils.dropTable<CallEntity, Int>(connectionSource, CallEntity::class.java, true)
        }
    }

    /**
     * Step for old version 37. Existing location cell rows read [] as secondary_cells.
     */
    class LocationSecondaryCellsMigration(connectionSource: ConnectionSource, database: SQLiteDatabase) : BaseFieldMigration(connectionSource, database) {
        override fun migrate() {
            addTextField(LocationCellEntity::class.java, "secondary_cells", "[]")
        }
    }

    /**
     * Step for old version 42; adds data_connectivity as text with no default to four tables.
     */
    class DataConnectivityColumnMigration(connectionSource: ConnectionSource, database: SQLiteDatabase) : BaseFieldMigration(connectionSource, database) {

        override fun migrate() {
            addTextField(LocationCellEntity::class.java, "data_connectivity")
            addTextField(GlobalThroughputEntity::class.java, "data_connectivity")
            addTextField(PingEntity::class.java, "data_connectivity")
            addTextField(AppThroughput::class.java, "data_connectivity")
        }
    }

    /**
     * Fallback for any old version the factory does not map. Its migrate does nothing, so such an
     * upgrade leaves the schema as it is.
     */
    class EmptyMigration(connectionSource: ConnectionSource) : SdkDatabaseMigration(connectionSource) {

        override fun migrate() {
        }
    }

    /**
     * Turns an old schema version into the single step that upgrades from it; every call builds a
     * new step object.
     */
    companion object MigrationFactory {

        /**
         * Versions 2 through 49 each map to a step, and version 1, anything above 49 and any other
         * value get EmptyMigration. Example: oldVersion 12 returns ProviderRangeMigration. Only
         * AccountInfoMigration takes context. Some steps depend on earlier ones: version 6 adds
         * opt_in before version 8 reads it, and version 15 repeats version 14's table.
         */
        fun create(context: Context, connectionSource: ConnectionSource, database: SQLiteDatabase, oldVersion: Int): SdkDatabaseMigration {
            return when (oldVersion) {
                2 -> CreateBatteryStatusTable(connectionSource)
                3 -> CallColumnsMigration(connectionSource, database)
                4 -> CreateSdkPreferenceTable(connectionSource)
                5 -> CreateSdkLogInfoTable(connectionSource)
                // Adds opt_in with a default of 1, which AccountInfoMigration at version 8 later
                // reads.
                6 -> AccountOptInMigration(connectionSource, database)
                7 -> CreateCellIdentityTable(connectionSource)
                8 -> AccountInfoMigration(context, connectionSource, database)
                9 -> ProviderIpRangeMigration(connectionSource, database)
                10 -> CreatePingTable(connectionSource)
                11 -> CellDataColumnsMigration(connectionSource, database)
                12 -> ProviderRangeMigration(connectionSource, database)
                13 -> CreateScanWifiSnapshotTable(connectionSource)
                14 -> CreateLocationGroupTable(connectionSource)
                15 -> RecreateLocationGroupTable(connectionSource)
                16 -> CreateGlobalThroughputTable(connectionSource)
                17 -> BatteryStatusColumnsMigration(connectionSource, database)
                18 -> CreatePhoneCallTable(connectionSource)
                19 -> ScanWifiColumnsMigration(connectionSource, database)
                20 -> CreateMobilitySnapshotTable(connectionSource)
                21 -> CreateScreenUsageTable(connectionSource)
                22 -> MobilitySnapshotColumnsMigration(connectionSource, database)
                23 -> GlobalThroughputColumnsMigration(connectionSource, database)
                24 -> PhoneCallColumnsMigration(connectionSource, database)
                25 -> PingStateMigration(connectionSource, database)
                26 -> AppThroughputColumnsMigration(connectionSource, database)
                27 -> CreateIndoorTable(connectionSource)
                28 -> CreateActiveSnapshotTable(connectionSource)
                29 -> CreateNetworkDevicesTable(connectionSource)
                30 -> DataRoamingMigration(connectionSource, database)
                31 -> WifiDataMigration(connectionSource, database)
                32 -> IndoorSimConnectionMigration(connectionSource, database)
                33 -> DataSimConnectionStatusMigration(connectionSource, database)
                34 -> SdkVersionMigration(connectionSource, database)
                35 -> CallStatusMigration(connectionSource, database)
                36 -> CreateLocationCellTable(connectionSource)
                37 -> LocationSecondaryCellsMigration(connectionSource, database)
                38 -> ConnectionWifiMigration(connectionSource, database)
                39 -> SecondaryCellsMigration(connectionSource, database)
                40 -> DropCallTableMigration(connectionSource)
                41 -> ServiceStateGlobalMigration(connectionSource, database)
                42 -> DataConnectivityColumnMigration(connectionSource, database)
                43 -> DeviceColumnMigration(connectionSource, database)
                44 -> CoverageMigration(connectionSource, database)
                45 -> NrStateMigration(connectionSource, database)
                46 -> ServiceStateColumnsMigration(connectionSource, database)
                47 -> SecondaryCellColumnsMigration(connectionSource, database)
                // Same step as version 41; it adds nothing when service_state already exists.
                48 -> ServiceStateGlobalMigration(connectionSource, database)
                49 -> ConnectivityColumnsMigration(connectionSource, database)
                else -> EmptyMigration(connectionSource)
            }
        }
    }

    /**
     * Step for old version 32. Gives the indoor and active snapshot tables the column that version
     * 33 adds to the other tables.
     */
    class IndoorSimConnectionMigration(connectionSource: ConnectionSource, database: SQLiteDatabase) : BaseFieldMigration(connectionSource, database) {
        override fun migrate() {
            addTextField(IndoorEntity::class.java, "data_sim_connection_status")
            addTextField(ActiveSnapshotEntity::class.java, "data_sim_connection_status")
        }
    }

    /**
     * Step for old version 6. Accounts stored before this step read opt_in as 1, which
     * readAccountInfo later maps to true.
     */
    class AccountOptInMigration(connectionSource: ConnectionSource, database: SQLiteDatabase) : BaseFieldMigration(connectionSource, database) {

        override fun migrate() {
            addIntegerField(AccountInfoEntity::class.java, "opt_in", 1)
        }
    }

    /**
     * Step for old version 8. Reads the one stored account through a raw query, hands it to
     * AccountInfoUploader when both credentials are present, and then drops the account info and
     * access token tables whether or not the read worked.
     */
    class AccountInfoMigration(private val context: Context, private val connectionSource: ConnectionSource, private val database: SQLiteDatabase) : SdkDatabaseMigration(connectionSource) {

        override fun migrate() {
            // Moves the stored account out of the legacy tables before dropping them
            readAccountInfo(database)?.let {
                // Saving only happens when both username and password are non-null.
                if (it.username != null && it.password != null) {

                    val uploader = AccountInfoUploader(context)
                    uploader.saveAccountInfo(it.username ?: "", it.password ?: "", it.creationDate,
                        it.weplanAccountId, it.relationWeplanDeviceId, it.relationLinePlanId,
                        it.isOptIn)
                }
            }

            // ignoreErrors is true, so a table that is already gone does not throw and the access
            // token drop still runs.
            TableUtils.dropTable<AccountInfoEntity, Int>(connectionSource, AccountInfoEntity::class.java, true)
            TableUtils.dropTable<AccessTokenEntity, Int>(connectionSource, AccessTokenEntity::class.java, true)
        }

        /**
         * Reads only the first row of the hardcoded account_info table, not a name from
         * getTableName. Any exception, such as a missing table or column, is logged and turns into
         * null. A null cursor yields a new empty AccountInfoEntity instead.
         */
        private fun readAccountInfo(database: SQLiteDatabase): AccountInfoEntity? {
            var cursor: Cursor? = null
            return try {
                cursor = database.rawQuery("SELECT * FROM `account_info` LIMIT 1", null)
                if (cursor != null) {
                    // The result of moveToFirst is not checked. On an empty table the getString
                    // below throws, which the catch turns into null.
                    cursor.moveToFirst()

                    val username = cursor.getString(cursor.getColumnIndex("username"))
                    val password = cursor.getString(cursor.getColumnIndex("password"))
                    val weplanId = cursor.getInt(cursor.getColumnIndex("id_weplan_account"))
                    val deviceId = cursor.getInt(cursor.getColumnIndex("id_relation_weplan_device"))
                    val lineId = cursor.getInt(cursor.getColumnIndex("id_relation_line_plan"))
                    // Any stored value other than 1, including 0, reads as not opted in.
                    val optIn = cursor.getInt(cursor.getColumnIndex("opt_in")) == 1
                    // Read as a long; it is wrapped in WeplanDate for invoke and passed unwrapped
                    // to AccountInfoExtra.
                    val creationTimestamp = cursor.getLong(cursor.getColumnIndex("creation_timestamp"))

                    // The entity is filled twice: invoke gets the credentials and the date, and
                    // applyAccountExtra gets the ids and the opt-in flag that migrate later passes
                    // to the uploader. AccountInfoExtra takes lineId before deviceId.
                    AccountInfoEntity().apply {
                        invoke(username, password, WeplanDate(creationTimestamp))
                        applyAccountExtra(
                            AccountInfoExtra(
                                username, password, creationTimestamp, weplanId, lineId, deviceId, optIn
                            )
                        )
                    }

                } else AccountInfoEntity()
            } catch (e: Exception) {
                // Logged without the DATABASE tag that the other messages here use.
                Logger.error(e, "Error trying to get current Account info from sdk database")
                null
            } finally {
                // Runs on success, on the empty-cursor path and after an exception alike.
                cursor?.close()
            }
        }
    }
}
