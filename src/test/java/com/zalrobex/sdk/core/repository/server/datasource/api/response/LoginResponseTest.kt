/*
 * Parses hand-built JSON login bodies with Gson into LoginResponse and checks what its getters
 * return. The checks cover the auth credentials with one stream name per FirehoseStream, the
 * account with its subscription slots, each SDK config section, and the global and custom KPI
 * settings. They also cover the defaults used when keys are missing, and a separate test covers
 * the OldLoginResponse token shape. Each test puts chosen numbers into the JSON, often generated
 * from lists of keys, runs it through the login helper and compares what comes back. The last test
 * writes alarm and KPI settings out with toJsonString and parses them again, so the written JSON
 * must use the same keys the parsers read.
 */
package com.zalrobex.sdk.core.repository.server.datasource.api.response

import com.google.gson.Gson
import com.zalrobex.sdk.core.repository.server.datasource.api.response.config.ProfileLocationResponse
import com.zalrobex.utils.location.domain.model.WeplanLocationSettings.LocationPriority
import com.zalrobex.weplansdk.AlarmIntervalType
import com.zalrobex.weplansdk.AlarmSettings
import com.zalrobex.weplansdk.ConnectionType
import com.zalrobex.weplansdk.DefaultLocationSettings
import com.zalrobex.weplansdk.FirehoseStream
import com.zalrobex.weplansdk.Kpi
import com.zalrobex.weplansdk.LocationProfile
import com.zalrobex.weplansdk.LocationSettings
import com.zalrobex.weplansdk.MobilityIntervalSettings
import com.zalrobex.weplansdk.NetworkGeneration
import com.zalrobex.weplansdk.SensorListWindowSettings
import com.zalrobex.weplansdk.SensorType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class LoginResponseTest {

    /**
     * A fresh Gson with default configuration on each call, so every test depends only on how
     * LoginResponse and its nested types map JSON keys to fields.
     */
    private fun login(json: String) = Gson().fromJson(json, LoginResponse::class.java)

    // The kpiEndpoint key of each FirehoseStream, in the enum's order.
    private val endpointKeys = listOf("appCellTraffic", "appThroughput", "globalThroughput", "appUsage",
        "batteryUsage", "ping", "cellData", "phoneCall", "scanWifi", "locationGroup", "mobility", "screenUsage",
        "indoor", "activeSnapshot", "networkDevices", "appStats", "locationCell", "sensorListWindow",
        "mobilityInterval")

    @Test
    fun loginGivesItsAuth() {
        // Turns each key k into the pair "k":"s-k", so every stream gets a distinct name; for
        // example cellData becomes "cellData":"s-cellData", and the loop below expects
        // getStreamName to return s-cellData for that stream.
        val endpoints = endpointKeys.joinToString(",") { "\"$it\":\"s-$it\"" }
        // The expireTime of 1700000000000 is read back through getExpireDate().millis unchanged,
        // so the credential takes it as epoch milliseconds without scaling.
        val auth = login("""{"auth":{"amazon":{"accessKeyId":"AK","secretKey":"SK","expireTime":1700000000000},
            "api":{"token":"jwt"}},"kpiEndpoint":{$endpoints}}""").getAuth()
        // The !! holds only because this body carries the credential object; the empty body
        // further down expects null from the same getter.
        val amazon = auth.getAmazonCredential()!!
        assertEquals("AK", amazon.getAccessKeyId())
        // The JSON key secretKey is read through getKeySecret, so the key name and the getter name
        // differ.
        assertEquals("SK", amazon.getKeySecret())
        assertEquals(1700000000000L, amazon.getExpireDate().millis)
        // Streams and keys are paired by position, so this holds only while endpointKeys has
        // exactly as many entries as FirehoseStream.entries, in the same order; an added or
        // reordered enum constant shifts the index or runs past the list.
        FirehoseStream.entries.forEachIndexed { i, stream ->
            assertEquals("s-" + endpointKeys[i], amazon.getStreamName(stream))
        }
        assertEquals("jwt", auth.getApiCredential()!!.getJwtToken())

        // An empty object still parses, and gives an auth whose two credentials are both null, so
        // callers have to null-check each one.
        val none = login("{}").getAuth()
        assertNull(none.getAmazonCredential())
        assertNull(none.getApiCredential())
    }

    @Test
    fun loginGivesItsAccount() {
        // The two slots spell their keys differently, rlp/rwd and rlpId/rwdId, and the expected
        // pairs 7 to 8 and 9 to 10 show that both spellings fill the same fields.
        val account = login("""{"user":{"id":42},"sareco":{"optIn":true},
            "slots":[{"rlp":7,"rwd":8,"id":0},{"rlpId":9,"rwdId":10,"id":1}]}""").getSdkAccount()
        assertEquals(42, account.weplanAccountId)
        assertTrue(account.isOptIn)
        // No username key is given, so it stays null.
        assertNull(account.username)
        assertEquals(listOf(7 to 8, 9 to 10),
            account.activeSdkSubscriptionList.map { it.relationLinePlanId to it.relationWeplanDeviceId })
        // The cast requires each subscription to be a SimsResponse, and the slot's id 1 becomes
        // its slot index.
        assertEquals(1, (account.activeSdkSubscriptionList[1] as SimsResponse).getSlotIndex())
    }

    @Test
    fun loginGivesItsSdkConfig() {
        // Priorities and profiles are numeric codes. For coverage, 1 is expected to come back as
        // HighAccuracy and 2 as LowPower; in the mobility config, 3 maps to HIGH and 0 to NONE.
        // Sensor names are full platform names, except barometer.
        val config = login("""{"config":{"firehose":{"mobileSync":false},
            "profileCoverageLocation":{"coverage":{"priority":1,"interval":5000,"minInterval":1000,"maxWaitTime":9000,
              "expirationDuration":60000,"sdkInterval":7000,"maxEvents":3},"noCoverage":{"priority":2}},
            "profileMobilityLocation":{"config":{"onBicycle":3,"still":0},"high":{"priority":1,"interval":2000,"maxEvents":8}},
            "settings":{"minSendTime":3600,"cellIdentitySampleTime":120},
            "alarm":{"intervalMinutes":30,"intervalType":1,"syncFirstDelayMillis":10,"syncDefaultDelayMillis":20,"syncDeadlineMillis":30},
            "mobility":{"mobilityInterval":{"enabled":true,"minWindowMobilityChange":5,"hintMaxTimeCellMinutes":6,
              "hintNeighboringCellsMin":7,"hintCellsMinForInVehicle":8,"hintCellsMaxForStill":2,
              "hintConcentratedCellsMinForInVehicle":9,"triggerLockGpsSpeed":12.5,"unlockStillLocationDistance":300},
             "sensorListWindow":{"windowDurationSeconds":20,"sensorDelay":50000,"percentileStill":0.8,"percentileWalking":0.4,
              "sensorTypeList":["android.sensor.gyroscope","android.sensor.light","barometer"]}}}}""").getSdkConfig()

        // mobileSync false turns into canSyncToFirehoseWithMobileData false; leaving the key out
        // gives true, as the defaults test shows.
        assertFalse(config.firehoseSettings.canSyncToFirehoseWithMobileData())
        val coverage = config.profileCoverageLocation.getCoverageLocationSettings()
        // The Long literals matter because list equality compares boxed values, and a boxed Int
        // 5000 is not equal to a Long 5000L. Each JSON number comes back unscaled, e.g. interval
        // 5000 as intervalInMillis 5000.
        assertEquals(listOf(LocationSettings.Priority.HighAccuracy, 5000L, 1000L, 9000L, 60000L, 7000L, 3),
            listOf(coverage.priority, coverage.intervalInMillis, coverage.minIntervalInMillis, coverage.maxWaitTime,
                coverage.expirationDurationInMillis, coverage.sdkIntervalInMillis, coverage.maxEvents))
        assertEquals(LocationSettings.Priority.LowPower, config.profileCoverageLocation.getNoCoverageLocationSettings().priority)

        // The cast requires profileMobilityLocationSettings to be a ProfileLocationResponse, which
        // gives access to its config and its per-profile settings.
        val profiles = config.profileMobilityLocationSettings as ProfileLocationResponse
        assertEquals(LocationProfile.HIGH, profiles.config.getOnBicycleProfile())
        assertEquals(LocationProfile.NONE, profiles.config.getStillProfile())
        val high = profiles.getHighProfile()
        // This profile's priority is the location library's LocationPriority, not the
        // LocationSettings.Priority used for coverage above.
        assertEquals(listOf(LocationPriority.HighAccuracy, 2000L, 8), listOf(high.priority, high.intervalInMillis, high.maxEvents))

        // minSendTime surfaces as remoteSettingsDelay, with 3600 in and 3600 out and no unit
        // conversion.
        assertEquals(3600L, config.remoteSettings.remoteSettingsDelay)
        assertEquals(120L, config.remoteSettings.cellIdentitySampleTime)

        val alarm = config.alarmSettings
        // intervalType 1 is expected to parse to AlarmIntervalType.Exact, and the three sync
        // delays stay Long milliseconds.
        assertEquals(listOf(30, AlarmIntervalType.Exact, 10L, 20L, 30L), listOf(alarm.intervalAlarmMinutes,
            alarm.intervalAlarmType, alarm.syncAlarmFirstDelayMillis, alarm.syncAlarmDefaultDelayMillis, alarm.syncAlarmDeadlineMillis))

        val mobility = config.mobilityIntervalSettings
        // Some JSON keys differ from the property names, e.g. minWindowMobilityChange feeds
        // minWindowsForMobilityChange; 12.5 stays a Double and 300 an Int in the expected list.
        assertEquals(listOf(true, 5, 6, 7, 8, 2, 9, 12.5, 300), listOf(mobility.isEnabled, mobility.minWindowsForMobilityChange,
            mobility.hintMaxTimeCellMinutes, mobility.hintNeighboringCellsMin, mobility.hintCellsMinForInVehicle,
            mobility.hintCellsMaxForStill, mobility.hintConcentratedCellsMinForInVehicle, mobility.triggerLockGpsSpeed,
            mobility.unlockStillLocationDistance))

        val sensors = config.sensorListWindowSettings
        // windowDurationSeconds and sensorDelay come back as 20 seconds and 50000 microseconds,
        // and both percentiles keep their Double values.
        assertEquals(listOf(20, 50000, 0.8, 0.4), listOf(sensors.windowDurationInSeconds, sensors.sensorDelayInMicroSeconds,
            sensors.stillPercentile, sensors.walkingPercentile))
        // Each name is matched to a SensorType, and a name with no match, here barometer, becomes
        // Unknown rather than being dropped, so the list keeps all three entries.
        assertEquals(listOf(SensorType.Gyroscope, SensorType.Light, SensorType.Unknown), sensors.sensorTypeList)
    }

    @Test
    fun loginGivesItsKpiSettings() {
        // MarketShare is kept out of the body so the test can check that a KPI with no entry gives
        // a null setting.
        val global = Kpi.entries.filter { it != Kpi.MarketShare }
        // Builds one "kpi":{} entry per KPI from its enum name with the first letter lowercased,
        // e.g. GlobalThroughput becomes "globalThroughput":{}. The replace calls then swap chosen
        // empty entries for ones carrying a custom block. A replace whose generated key is spelled
        // differently changes nothing and raises no error.
        val json = global.joinToString(",") { "\"" + it.name.replaceFirstChar(Char::lowercase) + "\":{}" }
            .replace("\"ping\":{}", """"ping":{"custom":{"urlList":["a","b"],"count":9,"interval":2500,"banTime":600000,"saveRecords":true}}""")
            .replace("\"scanWifi\":{}", """"scanWifi":{"custom":{"maxWifi":8,"banTime":1,"forceScanBanTime":2,"minWifiRssi":-80}}""")
            .replace("\"globalThroughput\":{}", """"globalThroughput":{"custom":{"profileWifi":{"thresholdDownload":100},
                "profile4G":{"maxSnapshots":3,"emptySnapshotsSessionEndCount":2}}}""")
            .replace("\"locationCell\":{}", """"locationCell":{"custom":{"locationMinAccuracy":30,"locationMaxElapsedTime":40,"locationGeohashLevel":6,"cellBanTime":50}}""")
            .replace("\"locationGroup\":{}", """"locationGroup":{"custom":{"maxDistance":1,"maxAccuracy":2,"maxWifi":3,"minTimeTriggerWifiScan":4,"maxTimeGroupByWifiScan":5,"minWifiRssi":-6}}""")
            .replace("\"networkDevices\":{}", """"networkDevices":{"custom":{"timeout":700,"banTime":900}}""")
            .replace("\"indoor\":{}", """"indoor":{"custom":{"wifi":{"wifiScanBanTime":1234}}}""")
            .replace("\"appStats\":{}", """"appStats":{"custom":{}}""")
        val response = login("""{"kpiConfig":{$json}}""")

        val settings = response.getSdkGlobalKpiSettings()
        // Every KPI in the body, even one given as an empty object, must give a non-null global
        // setting; the KPI name is the failure message.
        global.forEach { assertTrue(it.name, settings.getSetting(it) != null) }
        assertNull(settings.getSetting(Kpi.MarketShare))
        // assertSame requires the typed getters to return the very instance that getSetting
        // returns, not merely an equal one.
        assertSame(settings.getPingKpiSetting(), settings.getSetting(Kpi.Ping))
        assertSame(settings.getGlobalThroughputKpiSetting(), settings.getSetting(Kpi.GlobalThroughput))

        val custom = response.getSdkCustomKpiSettings()
        val ping = custom.getPingKpiSettings()!!
        // Only membership in urlList is checked, because the URL picked can be either entry.
        assertTrue(ping.getRandomUrl() in listOf("a", "b"))
        // interval 2500 ms is expected as intervalInSeconds 2.5 and banTime 600000 ms as
        // banTimeInMinutes 10, while count and saveRecords pass through unchanged.
        assertEquals(listOf(9, 2.5, 10, true), listOf(ping.count, ping.intervalInSeconds, ping.banTimeInMinutes, ping.saveRecords()))

        val wifi = custom.getScanWifiKpiSettings()!!
        // Mapping to Long keeps differing numeric property types from making the lists unequal.
        // maxWifi feeds limit, banTime feeds banTimeInMillis, minWifiRssi feeds minRssi and
        // forceScanBanTime feeds forceScanWifiBanTimeInMillis.
        assertEquals(listOf(8L, 1L, -80L, 2L), listOf(wifi.limit, wifi.banTimeInMillis, wifi.minRssi, wifi.forceScanWifiBanTimeInMillis).map { it.toLong() })

        val throughput = custom.getProfileThroughputSettings()!!
        // Asking for a WIFI connection with NETWORK_4G still returns the profileWifi threshold of
        // 100.
        assertEquals(100L, throughput.get(ConnectionType.WIFI, NetworkGeneration.NETWORK_4G).thresholdDownloadBytes)
        val mobile4G = throughput.get(ConnectionType.MOBILE, NetworkGeneration.NETWORK_4G)
        // The 4G profile sets only maxSnapshots and emptySnapshotsSessionEndCount; the latter
        // surfaces as maxInvalidEventsPerSession, and the unset upload threshold falls back to
        // Long.MAX_VALUE.
        assertEquals(listOf(3, 2, Long.MAX_VALUE), listOf(mobile4G.maxSnapshotsPerSession, mobile4G.maxInvalidEventsPerSession, mobile4G.thresholdUploadBytes).map { it.toLong() })
        assertFalse(mobile4G.isDefaultSetting)
        // A generation with no profile in the JSON gives a setting flagged isDefaultSetting rather
        // than null.
        assertTrue(throughput.get(ConnectionType.MOBILE, NetworkGeneration.NETWORK_3G).isDefaultSetting)

        val cell = custom.getLocationCellKpiSettings()!!
        // locationMaxElapsedTime 40 comes back as locationMaxTimeElapsedMillis 40, so the given
        // value is used as milliseconds.
        assertEquals(listOf(30L, 40L, 6L, 50L), listOf(cell.locationMinAccuracy, cell.locationMaxTimeElapsedMillis, cell.locationGeohashLevel, cell.cellBanTime).map { it.toLong() })
        val group = custom.getLocationGroupKpiSettings()!!
        assertEquals(listOf(1L, 2L, 3L, 4L, 5L, -6L), listOf(group.groupDistanceLimit, group.maxAccuracy, group.wifiLimit,
            group.minTimeTriggerWifiScan, group.maxTimeToGroupByWifiScan, group.minWifiRssi).map { it.toLong() })
        val devices = custom.getNetworkDevicesKpiSettings()!!
        assertEquals(700, devices.timeout)
        // The JSON banTime of 900 surfaces as delay, while timeout keeps its own name.
        assertEquals(900L, devices.delay)
        // wifiScanBanTime sits one level deeper, under custom.wifi, and is read through
        // getIndoorSettings.
        assertEquals(1234L, custom.getIndoorKpiSettings()!!.getIndoorSettings().wifiScanBanTime)
        // An empty custom object is enough to get non-null app-stats settings.
        assertTrue(custom.getAppStatsKpiSettings() != null)
    }

    @Test
    fun oldLoginGivesItsToken() {
        // OldLoginResponse is a separate shape parsed on its own: accessToken feeds token,
        // expiresAt feeds expireTime in milliseconds, and tokenType feeds type.
        val token = Gson().fromJson("""{"accessToken":"t","refreshToken":"r","expiresAt":1700000000000,"tokenType":"Bearer"}""",
            OldLoginResponse::class.java)
        assertEquals(listOf("t", "r", 1700000000000L, "Bearer"), listOf(token.token, token.refreshToken, token.expireTime.millis, token.type))
    }

    @Test
    fun keysLeftOutGiveTheDefaults() {
        // Only empty or near-empty objects are given, so every value read below is a default.
        // networkDevices has no custom block and scanWifi is absent, and both are expected to give
        // null custom settings.
        val response = login("""{"config":{"profileCoverageLocation":{"coverage":{}}},"kpiConfig":{"ping":{"custom":{}},
            "globalThroughput":{"custom":{"profile2G":{}}},"indoor":{"custom":{}},"locationCell":{"custom":{}},"networkDevices":{}}}""")
        val config = response.getSdkConfig()
        assertTrue(config.firehoseSettings.canSyncToFirehoseWithMobileData())
        val coverage = config.profileCoverageLocation.getCoverageLocationSettings()
        // An empty coverage object gives priority NoPower, whereas the mobility low profile, with
        // nothing given, gives BalancedPowerAccuracy.
        assertEquals(LocationSettings.Priority.NoPower, coverage.priority)
        assertEquals(DefaultLocationSettings.intervalInMillis, coverage.intervalInMillis)
        assertEquals(DefaultLocationSettings.maxEvents, coverage.maxEvents)
        val profiles = config.profileMobilityLocationSettings as ProfileLocationResponse
        assertEquals(LocationPriority.BalancedPowerAccuracy, profiles.getLowProfile().priority)
        assertEquals(LocationProfile.BALANCED, profiles.config.getWalkingProfile())
        assertEquals(AlarmSettings.Default.intervalAlarmMinutes, config.alarmSettings.intervalAlarmMinutes)
        assertEquals(AlarmSettings.Default.intervalAlarmType, config.alarmSettings.intervalAlarmType)
        assertEquals(MobilityIntervalSettings.Default.hintMaxTimeCellMinutes, config.mobilityIntervalSettings.hintMaxTimeCellMinutes)
        assertEquals(SensorListWindowSettings.Default.sensorTypeList, config.sensorListWindowSettings.sensorTypeList)
        // A missing minSendTime gives a remoteSettingsDelay of 0.
        assertEquals(0L, config.remoteSettings.remoteSettingsDelay)

        val custom = response.getSdkCustomKpiSettings()
        val ping = custom.getPingKpiSettings()!!
        // With an empty custom block, the ping defaults are count 4, interval 0.4 seconds, ban
        // time 5 minutes and saveRecords false.
        assertEquals(listOf("", 4, 0.4, 5, false), listOf(ping.getRandomUrl(), ping.count, ping.intervalInSeconds, ping.banTimeInMinutes, ping.saveRecords()))
        // Even a profile2G given as an empty object is flagged as a default setting.
        assertTrue(custom.getProfileThroughputSettings()!!.get(ConnectionType.MOBILE, NetworkGeneration.NETWORK_2G).isDefaultSetting)
        // The indoor wifi scan ban time defaults to 300000, and locationMinAccuracy below defaults
        // to 100.
        assertEquals(300_000L, custom.getIndoorKpiSettings()!!.getIndoorSettings().wifiScanBanTime)
        assertEquals(100, custom.getLocationCellKpiSettings()!!.locationMinAccuracy)
        assertNull(custom.getNetworkDevicesKpiSettings())
        assertNull(custom.getScanWifiKpiSettings())
    }

    @Test
    fun settingsGiveThemselvesAsJson() {
        val alarm = login("""{"config":{"alarm":{"intervalMinutes":45,"intervalType":1}}}""").getSdkConfig().alarmSettings
        // The alarm settings are serialized with their own toJsonString and parsed straight into
        // AlarmSettingsResponse, so the written JSON must use the keys that class reads, including
        // intervalType for Exact.
        val again = Gson().fromJson(alarm.toJsonString(), AlarmSettingsResponse::class.java)
        assertEquals(45, again.intervalAlarmMinutes)
        assertEquals(AlarmIntervalType.Exact, again.intervalAlarmType)

        val kpis = login("""{"kpiConfig":{"ping":{"custom":{"urlList":["u"],"count":2}}}}""").getSdkGlobalKpiSettings()
        // The global KPI settings' JSON is fed back as the kpiConfig of a new body, so it must
        // keep the per-KPI layout with the custom block that getSdkCustomKpiSettings reads.
        val ping = login("""{"kpiConfig":${kpis.toJsonString()}}""").getSdkCustomKpiSettings().getPingKpiSettings()!!
        assertEquals(listOf("u", 2), listOf(ping.getRandomUrl(), ping.count))
    }
}
