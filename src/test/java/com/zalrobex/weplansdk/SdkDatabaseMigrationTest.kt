/*
 * Checks the SDK database migrations against an in-memory SQLite database under Robolectric. One
 * test builds the version 2 schema by hand and runs each migration step in turn. After every step
 * it compares the tables that were added with the one table expected for that step. It then reads
 * back the column defaults the steps filled into seeded rows, and the account moved to the user
 * database. The other test rebuilds a version 30 schema from the current ORMLite entities, less
 * the columns later steps add, then runs steps 30 to 49 and checks that those columns and their
 * defaults return.
 */
package com.zalrobex.weplansdk

import android.database.sqlite.SQLiteDatabase
import com.j256.ormlite.android.AndroidConnectionSource
import com.j256.ormlite.dao.BaseDaoImpl
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.dao.DaoManager
import com.j256.ormlite.table.TableUtils
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.ActiveSnapshotEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.AppCellTrafficEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.AppThroughput
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.AppUsageEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.BatteryStatusEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.CallEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.CellDataEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.GlobalThroughputEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.IndoorEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.LocationGroupEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.MobilitySnapshotEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.NetworkDevicesEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.PhoneCallEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.PingEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.ScanWifiSnapshotEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.ScreenUsageEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.WifiProviderEntity
import com.zalrobex.sdk.core.repository.sqlite.user.model.AccountInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SdkDatabaseMigrationTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own empty in-memory database
     * and a connection source over it, which the helpers and the migrations all share.
     */
    private val context = RuntimeEnvironment.getApplication()
    private val db = SQLiteDatabase.create(null)
    private val cs = AndroidConnectionSource(db)

    /**
     * Table names come from sqlite_master, so the difference of two snapshots shows which tables a
     * step created or dropped.
     */
    private fun tables() = query("SELECT name FROM sqlite_master WHERE type = 'table'").toSet()

    /**
     * LIMIT 0 gives the cursor's column names without reading a row, so this works on empty tables
     * too.
     */
    private fun columns(table: String) = db.rawQuery("SELECT * FROM $table LIMIT 0", null).use { it.columnNames.toSet() }

    /**
     * Returns the first column of every row as text and keeps nulls, so a NULL shows as a null
     * element and no rows as an empty list.
     */
    private fun query(sql: String): List<String?> =
        db.rawQuery(sql, null).use { c -> List(c.count) { c.moveToPosition(it); c.getString(0) } }

    /**
     * All columns of the first row as text, used to read back the defaults of a single seeded row.
     */
    private fun row(sql: String): List<String?> =
        db.rawQuery(sql, null).use { c -> c.moveToFirst(); (0 until c.columnCount).map { c.getString(it) } }

    /**
     * The column names that ORMLite maps for an entity, taken from its DAO's table info, so the
     * checks follow the entity definitions.
     */
    private fun columnsOf(clazz: Class<*>) =
        (DaoManager.createDao(cs, clazz) as BaseDaoImpl<*, *>).tableInfo.fieldTypes.map { it.columnName }

    @Test
    fun migratesEachStepFromVersion2To50() {
        // The database as version 2 had it: the legacy account tables and the tables that later steps alter
        db.execSQL("CREATE TABLE account_info (_id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT, password TEXT, " +
            "creation_timestamp INTEGER, id_weplan_account INTEGER, id_relation_line_plan INTEGER, id_relation_weplan_device INTEGER)")
        db.execSQL("CREATE TABLE access_token (_id INTEGER PRIMARY KEY AUTOINCREMENT, token TEXT, id_account_info INTEGER)")
        val altered = listOf("call", "cell_data", "wifi_provider", "app_usage", "app_cell_traffic", "app_throughput")
        // Each altered table starts with only _id and one row, so every column a later ALTER TABLE
        // adds is filled on that row with its default or NULL, which the checks after the loop
        // read.
        altered.forEach {
            db.execSQL("CREATE TABLE $it (_id INTEGER PRIMARY KEY AUTOINCREMENT)")
            db.execSQL("INSERT INTO $it DEFAULT VALUES")
        }
        // One account row, which should get opt_in at step 6 and be carried into the user database
        // at step 8.
        db.execSQL("INSERT INTO account_info (username, password, creation_timestamp, id_weplan_account, id_relation_line_plan, " +
            "id_relation_weplan_device) VALUES ('ana', 'segredo', 1000, 11, 22, 33)")
        // Maps a step number to the one table that step must create; for a step missing here,
        // setOfNotNull of the null lookup is the empty set, so step 10 must add exactly {ping} and
        // step 11 nothing.
        val created = mapOf(2 to "battery_status", 4 to "preferences", 5 to "log_info", 7 to "cell_identity", 10 to "ping",
            13 to "scan_wifi", 14 to "location_group", 16 to "global_throughput", 18 to "phone_call", 20 to "mobility",
            21 to "screen_usage", 27 to "indoor", 28 to "active_snapshot", 29 to "network_devices", 36 to "location_cell")

        for (version in 2..49) {
            val before = tables()
            // Each call runs only the step for that version, so each assertion below covers one
            // step.
            SdkDatabaseMigration.create(context, cs, db, version).migrate()
            val added = tables() - before
            assertEquals("step $version", setOfNotNull(created[version]), added)
            // Steps 3, 6 and 12 take their own check in place of the check that no table was lost;
            // steps 8 and 40 are where tables are meant to go.
            when (version) {
                3 -> assertTrue(columns("call").containsAll(listOf("country_code", "vowifi_available_start", "vowifi_available_end")))
                6 -> assertEquals(listOf("1"), query("SELECT opt_in FROM account_info"))
                8 -> assertFalse(tables().contains("account_info") || tables().contains("access_token"))
                // wifi_provider is emptied here, so its seeded row is gone and after the loop only
                // its columns, not their defaults, can be checked.
                12 -> assertEquals(listOf("0"), query("SELECT COUNT(*) FROM wifi_provider"))
                40 -> assertFalse(tables().contains("call"))
                else -> assertTrue("step $version", tables().containsAll(before))
            }
        }

        // Every column of the altered tables came with its default, and text ones without a default hold NULL
        assertTrue(columns("cell_data").containsAll(columnsOf(CellDataEntity::class.java)))
        assertTrue(columns("wifi_provider").containsAll(columnsOf(WifiProviderEntity::class.java)))
        // One value per selected column of the seeded cell_data row, in SELECT order: the numeric
        // defaults, the enum indexes for the unknown or none states, then the SDK version code and
        // name.
        assertEquals(listOf("0", "0", "${DataRoamingEnum.Unknown.index}", "${CallStatusEnum.Unknown.index}", "${NrStateEnum.None.index}",
            "256", "2.7.15-weplan-pro"), row("SELECT first_timestamp, reconnection, data_roaming, call_status, nr_state, sdk_version, " +
            "sdk_version_name FROM cell_data"))
        // The row matches only while those two columns are NULL, so a single null element means
        // all three text columns stayed NULL; a text default would leave the list empty.
        assertEquals(listOf(null), query("SELECT provider_ip_range FROM cell_data WHERE provider_range_start IS NULL AND wifi_data IS NULL"))
        // Same pattern: the seeded app_throughput row is found only if its text columns are NULL
        // and sdk_version is 256, and its coverage must then be the unknown index.
        assertEquals(listOf("${CoverageEnum.COVERAGE_UNKNOWN.index}"), query("SELECT coverage FROM app_throughput WHERE service_state IS NULL " +
            "AND sesion_stats IS NULL AND device IS NULL AND data_connectivity IS NULL AND sdk_version = 256"))
        assertEquals(listOf("256"), query("SELECT sdk_version FROM app_usage WHERE provider_range_end IS NULL AND data_sim_connection_status IS NULL"))
        assertEquals(listOf("256"), query("SELECT sdk_version FROM app_cell_traffic WHERE provider_ip_range IS NULL"))

        // Step 8 moved the account to the user database
        val userDb = context.openOrCreateDatabase(SdkAccountInfo.USER_DATABASE_NAME, 0, null)
        // The user database is opened by name through the Robolectric context and read with
        // ORMLite's AccountInfo mapping.
        val dao: Dao<AccountInfo, Int> = DaoManager.createDao(AndroidConnectionSource(userDb), AccountInfo::class.java)
        // single() fails unless exactly one account was moved.
        val account = dao.queryForAll().single()
        // The moved account keeps every legacy value, and isOptIn is true from the opt_in of 1
        // that step 6 set.
        assertEquals(listOf("ana", "segredo", 1000L, 11, 22, 33, true), listOf(account.username, account.password,
            account.creationDate.millis, account.weplanAccountId, account.relationLinePlanId, account.relationWeplanDeviceId, account.isOptIn))
    }

    @Test
    fun upgradesADatabaseFromVersion30To49() {
        // The tables as version 30 had them: the entities' columns less those that steps 31 to 49 add
        listOf(CellDataEntity::class.java, IndoorEntity::class.java, ActiveSnapshotEntity::class.java, AppCellTrafficEntity::class.java,
            AppThroughput::class.java, AppUsageEntity::class.java, BatteryStatusEntity::class.java, GlobalThroughputEntity::class.java,
            LocationGroupEntity::class.java, MobilitySnapshotEntity::class.java, NetworkDevicesEntity::class.java, PhoneCallEntity::class.java,
            PingEntity::class.java, ScanWifiSnapshotEntity::class.java, ScreenUsageEntity::class.java, CallEntity::class.java)
            .forEach { TableUtils.createTable(cs, it) }
        // Three columns that many steps add together; the map below lists, for each table, the
        // space-separated columns to drop to get back to version 30.
        val sdk = "data_sim_connection_status sdk_version sdk_version_name"
        // associateWith gives each of the eight listed tables just those three columns, and +
        // joins them to the seven explicit entries, none of which share a key.
        val added = mapOf("cell_data" to "$sdk wifi_data call_status nr_state secondary_cell_type secondary_cell_signal_strength",
            "indoor" to "$sdk secondary_cells coverage service_state data_connectivity device",
            "active_snapshot" to "data_sim_connection_status secondary_cells data_connectivity device",
            "global_throughput" to "$sdk service_state data_connectivity device coverage",
            "app_throughput" to "$sdk data_connectivity device coverage service_state",
            "ping" to "$sdk data_connectivity device service_state",
            "phone_call" to "voice_sim_connection_status sdk_version sdk_version_name device coverage_start coverage_end") +
            listOf("app_cell_traffic", "app_usage", "battery_status", "location_group", "mobility", "network_devices", "scan_wifi",
                "screen_usage").associateWith { sdk }
        // Columns are dropped one statement each, as SQLite's ALTER TABLE drops one column per
        // statement.
        added.forEach { (table, fields) -> fields.split(" ").forEach { db.execSQL("ALTER TABLE $table DROP COLUMN $it") } }
        // One row in each of these tables before the steps run, so the sdk_version the steps add
        // can be read back as that row's default.
        val filled = listOf("battery_status", "mobility", "screen_usage", "network_devices", "global_throughput")
        filled.forEach { db.execSQL("INSERT INTO $it DEFAULT VALUES") }

        // Runs the steps in order, each on the schema the previous one left.
        for (version in 30..49) {
            SdkDatabaseMigration.create(context, cs, db, version).migrate()
        }

        // Every dropped column must be back after the steps.
        added.forEach { (table, fields) -> assertTrue(table, columns(table).containsAll(fields.split(" "))) }
        // Each seeded row must show 256, the same sdk_version default as in the first test.
        filled.forEach { assertEquals(it, listOf("256"), query("SELECT sdk_version FROM $it")) }
        assertEquals(listOf("${CoverageEnum.COVERAGE_UNKNOWN.index}"), query("SELECT coverage FROM global_throughput WHERE service_state IS NULL"))
    }
}
