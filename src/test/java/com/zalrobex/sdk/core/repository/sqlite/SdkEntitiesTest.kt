/*
 * Stores SDK entity objects through ORMLite in an in-memory SQLite database under Robolectric and
 * checks that they read back with the same values. The store helper creates each entity's table
 * when it is missing, gets a DAO and writes with createOrUpdate; storeAndRead then expects exactly
 * one row of that type. Fake Cell, BatteryStatus, CellSnapshot, IpRange and AppUsageEvent objects
 * feed the entities' invoke builders and their update, accumulate or add methods. The assertions
 * check aggregation rules, such as battery extremes, summed durations and traffic put into buckets
 * by coverage, as well as plain field round trips. One test checks table and column names directly
 * through sqlite_master and raw queries.
 */
package com.zalrobex.sdk.core.repository.sqlite

import android.database.sqlite.SQLiteDatabase
import com.j256.ormlite.android.AndroidConnectionSource
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.dao.DaoManager
import com.j256.ormlite.table.TableUtils
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.*
import com.zalrobex.sdk.core.repository.sqlite.user.model.SdkSim
import com.zalrobex.sdk.core.repository.sqlite.user.model.UserInfoEntity
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SdkEntitiesTest {

    /**
     * A database created with no path lives in memory, and JUnit builds a new test instance for
     * each test method, so every test starts with no tables or rows.
     */
    private val db = SQLiteDatabase.create(null)
    /**
     * The one connection source that every DAO and every TableUtils call in this class shares.
     */
    private val cs = AndroidConnectionSource(db)
    /**
     * The date is compared whole, and through its millis, after storage, so both the millisecond
     * value and the zone must survive the round trip.
     */
    private val date = WeplanDate(1_700_000_123_456L, "America/Sao_Paulo")
    private val sim = DataSimConnectionStatus(3, "Vivo", 724, 6, false)
    private val identity = CellIdentityInfo(724, 6, 1001, 42)
    /**
     * Cell id 42, type LTE and this identity are the values the battery and traffic assertions
     * expect to read back.
     */
    private val cell = object : Cell {
        override fun getCellId() = 42L
        override fun getType() = CellType.LTE
        override fun getIdentity() = identity
    }
    private val wifi = WifiData("casa", "aa:bb", -60, 2412)
    private val location = LocationInfo(-23.5, -46.6, 12f, 1000)

    @Suppress("UNCHECKED_CAST")
    private fun <T : Any> store(entity: T): Dao<T, Int> {
        val clazz = entity.javaClass
        TableUtils.createTableIfNotExists(cs, clazz)
        // The unchecked cast assumes every entity stored here has an Int id.
        return (DaoManager.createDao(cs, clazz) as Dao<T, Int>).also { it.createOrUpdate(entity) }
    }

    /**
     * single() fails on zero rows or more than one, so storing an already stored object again has
     * to update its row rather than add a second one.
     */
    private fun <T : Any> storeAndRead(entity: T): T = store(entity).queryForAll().single()

    /**
     * Only the min, max, start, end, charging time and the charging and discharging cells vary;
     * discharging time is always 500 and the full and not-charging times are 0.
     */
    private class Battery(val min: Int, val max: Int, val start: Int, val end: Int, val charging: Long, val cell: Cell?) : BatteryStatus {
        override fun getMinBattery() = min
        override fun getMaxBattery() = max
        override fun getBatteryStart() = start
        override fun getBatteryEnd() = end
        override fun getChargingTime() = charging
        override fun getFullTime() = 0L
        override fun getDischargingTime() = 500L
        override fun getNotChargingTime() = 0L
        override fun getCellCharging() = cell
        override fun getCellFull() = null
        override fun getCellDischarging() = cell
        override fun getCellNotCharging() = null
        override fun getDataSimConnectionStatus() = DataSimConnectionStatus(3, "Vivo", 724, 6, false)
    }

    /**
     * It is inner so it can return the outer class's cell and sim; only connection type, coverage
     * and IP range vary per instance.
     */
    private inner class Snapshot(val type: ConnectionType, val coverage: NetworkCoverage, val range: IpRange?) : CellSnapshot {
        override fun getPrimaryCell() = cell
        override fun getConnectionType() = type
        override fun getNetworkCoverage() = coverage
        override fun getIpRange() = range
        override fun getDurationMillis() = 3000L
        override fun getDataSimConnectionStatus() = sim
    }

    private val range = object : IpRange {
        override fun getIdIpRange() = 9
        override fun getProviderIpRange() = "Vivo"
        override fun getRangeStart() = "10.0.0.0"
        override fun getRangeEnd() = "10.0.255.255"
    }

    private val event = object : AppUsageEvent {
        override fun getAppUid() = 10100
        override fun getAppName() = "Mapas"
        override fun getAppPackage() = "com.mapas"
        override fun isUsageStatsAvailable() = true
        override fun getWifiBytesIn() = 100L
        override fun getWifiBytesOut() = 10L
        override fun getMobileBytesIn() = 200L
        override fun getMobileBytesOut() = 20L
        override fun getUsageTime() = 60_000L
        override fun getLaunchCount() = 1
    }

    @Test
    fun createsEachTable() {
        // createTable, unlike createTableIfNotExists, fails if the table already exists, so each
        // class may appear only once in this list.
        listOf(PingEntity::class, CallEntity::class, CellDataEntity::class, CellIdentityEntity::class, GlobalThroughputEntity::class,
            IndoorEntity::class, ActiveSnapshotEntity::class, LocationCellEntity::class, LocationGroupEntity::class, PhoneCallEntity::class,
            ScanWifiSnapshotEntity::class, SdkPreferenceEntity::class, WifiProviderEntity::class
        ).forEach { TableUtils.createTable(cs, it.java) }
        // Collects every table name from sqlite_master by moving the cursor to each position in
        // turn.
        val tables = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null).use { c ->
            List(c.count) { c.moveToPosition(it); c.getString(0) } }
        // containsAll lets sqlite_master hold extra tables. Some class names differ from their
        // table names, e.g. SdkPreferenceEntity uses preferences and ScanWifiSnapshotEntity uses
        // scan_wifi.
        assertTrue(tables.containsAll(listOf("ping", "call", "cell_data", "cell_identity", "global_throughput", "indoor", "active_snapshot",
            "location_cell", "location_group", "phone_call", "scan_wifi", "preferences", "wifi_provider")))
        // getColumnIndex gives -1 for an unknown column, so this passes on an empty table as long
        // as service_state is among its columns.
        assertTrue(db.rawQuery("SELECT * FROM active_snapshot", null).use { it.getColumnIndex("service_state") } >= 0)
    }

    @Test
    fun storesBatteryAggregatedByUpdate() {
        // In the worked case, the first update brings min 40, max 60, start 40, end 60 and
        // charging 1000. The second brings min 30, max 70, start 99, end 35 and charging 200. The
        // expected result keeps the extremes, min 30 and max 70, keeps the first start, 40, and
        // takes the last end, 35. It sums charging to 1200 and discharging to 500 plus 500, or
        // 1000.
        val first = BatteryStatusEntity().invoke(date, 7, 15).apply { update(Battery(40, 60, 40, 60, 1000, cell)) }
        // The second update runs on the copy read from the database, so the values being
        // aggregated must survive storage.
        val stored = storeAndRead(first).apply { update(Battery(30, 70, 99, 35, 200, null)) }
        val read = storeAndRead(stored)
        assertEquals(listOf(30, 70, 40, 35, 1200L, 1000L, 7, 15, date), listOf(read.getMinBattery(), read.getMaxBattery(),
            read.getBatteryStart(), read.getBatteryEnd(), read.getChargingTime(), read.getDischargingTime(),
            read.getRelationLinePlanId(), read.getGranularity(), read.getDate()))
        // The second update passes a null cell, yet the charging cell from the first update is
        // still read back, so a null cell does not clear a stored one.
        val readCell = read.getCellCharging()!!
        assertEquals(listOf(42L, CellType.LTE, identity, sim), listOf(readCell.getCellId(), readCell.getType(), readCell.getIdentity(),
            read.getDataSimConnectionStatus()))
    }

    @Test
    fun storesAppUsageByCellSnapshotAndAppCellTrafficAccumulated() {
        // The same event is applied through three snapshots: WIFI, MOBILE with LTE, and MOBILE
        // with OFF coverage.
        val usage = AppUsageEntity().invoke(7, date, 60).apply {
            update(Snapshot(ConnectionType.WIFI, NetworkCoverage.UNKNOWN, range), event, 6)
            update(Snapshot(ConnectionType.MOBILE, NetworkCoverage.LTE, null), event, 6)
            update(Snapshot(ConnectionType.MOBILE, NetworkCoverage.OFF, null), event, 6)
        }
        val u = storeAndRead(usage)
        // The expected values show the wifi snapshot filling the wifi counters, LTE filling the 4G
        // counters and OFF filling the unknown bucket with 200 bytes in, while 3G stays 0. The IP
        // range comes only from the wifi snapshot, since both mobile snapshots pass null, yet it
        // is still stored.
        assertEquals(listOf(100L, 10L, 1, 200L, 20L, 60_000L, 200L, 0L, 9, "10.0.0.0", "10.0.255.255", "com.mapas", true, sim),
            listOf(u.getBytesInWifi(), u.getBytesOutWifi(), u.getLaunchesWifi(), u.getBytesIn4G(), u.getBytesOut4G(), u.getTimeUsage4G(),
                u.getBytesInUnknown(), u.getBytesIn3G(), u.getIdIpRange(), u.getProviderRangeStart(), u.getProviderRangeEnd(),
                u.getAppPackage(), u.hasUsageStats(), u.getDataSimConnectionStatus()))
        val uc = AppUsageEntity().invoke(u)  // a copy keeps the unknown coverage's use and the line plan
        // The launch count of 1 in the unknown bucket comes from the single OFF-coverage update.
        assertEquals(listOf<Any>(7, 200L, 20L, 60_000L, 1), listOf(uc.getRelationLinePlanId(), uc.getBytesInUnknown(), uc.getBytesOutUnknown(),
            uc.getTimeUsageUnknown(), uc.getLaunchesUnknown()))

        val app = object : AppUsage {
            override fun getUid() = 10100
            override fun getPackageName() = "com.mapas"
            override fun getAppName() = "Mapas"
        }
        // It starts at 100 bytes in and 200 out, and accumulate adds 10 and 20, giving 110 and
        // 220. The expected duration of 3500 is the snapshot's 3000 plus the accumulated 500.
        val traffic = AppCellTrafficEntity().invoke(7, Snapshot(ConnectionType.MOBILE, NetworkCoverage.LTE, null), date, app, 100, 200, 15)
            .apply { accumulate(10, 20, 500, range) }
        val t = storeAndRead(traffic)
        // The effective date is expected floored to a multiple of 900000 ms, fifteen minutes, the
        // same figure as the builder's last argument.
        assertEquals(listOf(110L, 220L, 3500L, 42L, CellType.LTE, identity, NetworkCoverage.LTE, ConnectionType.MOBILE, 9, "Vivo",
            "10.0.0.0", "10.0.255.255", date.millis - date.millis % 900_000),
            listOf(t.getBytesIn(), t.getBytesOut(), t.getDuration(), t.getCellId(), t.getCellTypeInfo(), t.getCellIdentity(),
                t.getNetworkCoverage(), t.getConnectionType(), t.getIdIpRange(), t.getProviderIpRange(), t.getProviderRangeStart(),
                t.getProviderRangeEnd(), t.getEffectiveDate().millis))
        val tc = AppCellTrafficEntity().invoke(t)  // a mobile copy keeps its provider range
        assertEquals(listOf(9, "Vivo", "10.0.0.0", "10.0.255.255"), listOf(tc.getIdIpRange(), tc.getProviderIpRange(),
            tc.getProviderRangeStart(), tc.getProviderRangeEnd()))
    }

    @Test
    fun storesScreenMobilityNetworkDevicesAndThroughput() {
        // It starts from 2 launches and 4000 ms of use, then adds 6000 ms and one launch, so the
        // totals are expected to be 10000 and 3. The min session stays at the initial 4000, and
        // the max becomes 6000 through updateSessionMax.
        val screen = ScreenUsageEntity().invoke(7, date, object : ScreenUsageData {
            override fun getSimConnectionStatus() = sim
            override fun getMobility() = MobilityEnum.WALKING
            override fun getLaunchCount() = 2
            override fun getTotalUsageDuration() = 4000L
        }, 60).apply { addDuration(6000); addLaunches(1); updateSessionMax(6000) }
        val s = storeAndRead(screen)
        assertEquals(listOf(10_000L, 3, 4000L, 6000L, MobilityEnum.WALKING, sim, date.millis), listOf(s.getTotalUsageDuration(),
            s.getLaunchCount(), s.getMinSessionDuration(), s.getMaxSessionDuration(), s.getMobility(), s.getSimConnectionStatus(),
            s.getStartDate().millis))

        // getLocationEnd returns null and has to read back as null rather than as an empty
        // location.
        val m = storeAndRead(MobilitySnapshotEntity().invoke(7, object : MobilitySnapshot {
            override fun getMobility() = MobilityEnum.STILL
            override fun getMobilityTo() = MobilityEnum.IN_VEHICLE
            override fun getStartDate() = date
            override fun getEndDate() = WeplanDate(date.millis + 60_000)
            override fun getLocationStart() = location
            override fun getLocationEnd() = null
            override fun getDataSimConnectionStatus() = sim
        }))
        // The end date is checked only through millis, since it was built from a millisecond value
        // alone.
        assertEquals(listOf(MobilityEnum.STILL, MobilityEnum.IN_VEHICLE, location, null, date.millis + 60_000, sim),
            listOf(m.getMobility(), m.getMobilityTo(), m.getLocationStart(), m.getLocationEnd(), m.getEndDate().millis,
                m.getDataSimConnectionStatus()))

        // The device list is compared whole after storage, so its order and all three fields of
        // each device must be kept.
        val devices = listOf(NetworkDevice("192.168.0.2", "00:11", "tv"), NetworkDevice("192.168.0.3", "00:12", "printer"))
        val n = storeAndRead(NetworkDevicesEntity().invoke(7, object : NetworkDevices {
            override fun getEventDate() = date
            override fun getIpAddress() = "192.168.0.10"
            override fun getSimConnectionStatus() = sim
            override fun getWifi() = wifi
            override fun getLocationInfo() = location
            override fun getDeviceList() = devices
            override fun getNetworkSettings() = NetworkDevicesSettings(500, 60_000)
        }))
        assertEquals(listOf("192.168.0.10", sim, wifi, location, devices, NetworkDevicesSettings(500, 60_000), 7), listOf(n.getIpAddress(),
            n.getSimConnectionStatus(), n.getWifi(), n.getLocationInfo(), n.getDeviceList(), n.getNetworkSettings(), n.getRelationLinePlan()))

        val connectivity = DataConnectivity("wifi", false, false)
        val cellData = CellData(42, CellType.LTE, identity, -95)
        val stats = SessionStats(3, 1000, 100, 2000)
        // Every nested value, including cell data, session stats, wifi, sim, connectivity, device
        // and service state, is compared with equals after the round trip, so each has to be
        // stored in full.
        val a = storeAndRead(AppThroughput().invoke(7, object : AppThroughputReading {
            override fun getDate() = date
            override fun getDurationMillis() = 2000L
            override fun getAppName() = "Mapas"
            override fun getAppPackage() = "com.mapas"
            override fun getBytesIn() = 1000L
            override fun getBytesOut() = 100L
            override fun hasUsageStatsPermission() = true
            override fun getCellData() = cellData
            override fun getNetworkCoverage() = NetworkCoverage.HSPA
            override fun getConnection() = ConnectionType.WIFI
            override fun getIdIpRange() = 9
            override fun getProviderIpRange() = "Vivo"
            override fun getSessionStats() = stats
            override fun getMobility() = MobilityEnum.RUNNING
            override fun getWifiData() = wifi
            override fun getDataSimConnectionStatus() = sim
            override fun getDataConnectivity() = connectivity
            override fun getDevice() = DeviceInfo.Unknown
            override fun getServiceState() = ServiceStateInfo(0, 0, true)
        }))
        assertEquals(listOf(cellData, NetworkCoverage.HSPA, ConnectionType.WIFI, stats, MobilityEnum.RUNNING, wifi, sim, connectivity,
            DeviceInfo.Unknown, ServiceStateInfo(0, 0, true), 1000L, 2000L, date),
            listOf(a.getCellData(), a.getNetworkCoverage(), a.getConnection(), a.getSessionStats(), a.getMobility(), a.getWifiData(),
                a.getDataSimConnectionStatus(), a.getDataConnectivity(), a.getDevice(), a.getServiceState(), a.getBytesIn(),
                a.getDurationMillis(), a.getDate()))
    }

    @Test
    fun storesSimUserInfoAndLogLines() {
        // The source reports slot index 1, but the stored SIM is expected to read back -1, while
        // the other ten values round-trip unchanged.
        val sim = storeAndRead(SdkSim().invoke(object : SdkSimInfo {
            override val weplanAccountId = 11
            override val relationLinePlanId = 22
            override val relationWeplanDeviceId = 33
            override val slotIndex = 1
            override fun getMobileCountryCode() = 724
            override fun getMobileNetworkCode() = 6
            override fun getCarrier() = "Vivo"
            override fun getSimCountryIso() = "br"
            override fun getSimDisplayName() = "Trabalho"
            override fun getSimIccId() = "8955"
            override fun getSimSubscriptionId() = 2
        }))
        assertEquals(listOf(11, 22, 33, -1, 724, 6, "Vivo", "br", "Trabalho", "8955", 2), listOf(sim.weplanAccountId, sim.relationLinePlanId,
            sim.relationWeplanDeviceId, sim.slotIndex, sim.getMobileCountryCode(), sim.getMobileNetworkCode(), sim.getCarrier(),
            sim.getSimCountryIso(), sim.getSimDisplayName(), sim.getSimIccId(), sim.getSimSubscriptionId()))

        val user = storeAndRead(UserInfoEntity().invoke(object : UserInfo {
            override fun getUserGender() = Gender.Female
            override fun getUserAgeRange() = AgeRange.Undefined
            override fun getUserBirthday() = 1990
        }))
        // A newly stored user is expected to read back as not synced.
        assertEquals(listOf(Gender.Female, AgeRange.Undefined, 1990, false),
            listOf(user.getUserGender(), user.getUserAgeRange(), user.getUserBirthday(), user.isSynced()))

        // The log line is read with raw SQL rather than through storeAndRead, which fixes the
        // column names tag, level, message, extra and created_at; created_at is only checked to be
        // positive.
        store(SdkLogInfoEntity().invoke("DATABASE", "INFO", "Creating table Ping", "{}"))
        db.rawQuery("SELECT tag, level, message, extra, created_at FROM log_info", null).use {
            it.moveToFirst()
            assertEquals(listOf("DATABASE", "INFO", "Creating table Ping", "{}", true),
                listOf(it.getString(0), it.getString(1), it.getString(2), it.getString(3), it.getLong(4) > 0))
        }
    }
}
