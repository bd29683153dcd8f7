/*
 * Maps the kpiConfig JSON object to one nullable KpiConfig entry per KPI and serves it through
 * both GlobalKpiSettings and CustomKpiSettings, so a single instance answers both interfaces. The
 * KpiSetting getters return the entry object itself. The custom-settings getters go one step
 * further and call getCustomKpiConfig on that entry. A KPI whose key is absent from the JSON stays
 * null, and that null passes straight through both kinds of getter. Market share has no field
 * here, so its getter yields null whatever the JSON holds.
 */
package com.zalrobex.sdk.core.repository.server.datasource.api.response

import com.zalrobex.sdk.core.repository.server.datasource.api.response.kpi.AppStatsKpiSettingsResponse
import com.zalrobex.sdk.core.repository.server.datasource.api.response.kpi.IndoorSettingsResponse
import com.zalrobex.sdk.core.repository.server.datasource.api.response.kpi.KpiConfig
import com.zalrobex.sdk.core.repository.server.datasource.api.response.kpi.LocationCellResponse
import com.zalrobex.sdk.core.repository.server.datasource.api.response.kpi.LocationGroupResponse
import com.zalrobex.sdk.core.repository.server.datasource.api.response.kpi.NetworkDevicesResponse
import com.zalrobex.sdk.core.repository.server.datasource.api.response.kpi.PingResponse
import com.zalrobex.sdk.core.repository.server.datasource.api.response.kpi.ProfileThroughputResponse
import com.zalrobex.sdk.core.repository.server.datasource.api.response.kpi.ScanWifiResponse
import com.zalrobex.weplansdk.AppStatsKpiSettings
import com.zalrobex.weplansdk.CustomKpiSettings
import com.zalrobex.weplansdk.GlobalKpiSettings
import com.zalrobex.weplansdk.IndoorKpiSettings
import com.zalrobex.weplansdk.Kpi
import com.zalrobex.weplansdk.KpiSetting
import com.zalrobex.weplansdk.LocationCellKpiSettings
import com.zalrobex.weplansdk.LocationGroupKpiSettings
import com.zalrobex.weplansdk.NetworkDevicesKpiSettings
import com.zalrobex.weplansdk.PingKpiSettings
import com.zalrobex.weplansdk.ProfileThroughputSettings
import com.zalrobex.weplansdk.ScanWifiKpiSettings
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

internal class KpiConfigResponse : GlobalKpiSettings, CustomKpiSettings {
    /**
     * Every field is a public var defaulting to null. Gson writes it from the named JSON key, and
     * code in the same module can also replace it, which changes what the getters return from then
     * on.
     */
    @SerializedName("appCellTraffic")
    @Expose
    var configAppCellTraffic: KpiConfig.AppCellTraffic? = null

    @SerializedName("appStats")
    @Expose
    var configAppStats: KpiConfig.AppStats? = null

    @SerializedName("appThroughput")
    @Expose
    var configAppThroughput: KpiConfig.AppThroughput? = null

    @SerializedName("appUsage")
    @Expose
    var configAppUsage: KpiConfig.AppUsage? = null

    @SerializedName("battery")
    @Expose
    var configBattery: KpiConfig.Battery? = null

    @SerializedName("cellData")
    @Expose
    var configCellData: KpiConfig.CellData? = null

    @SerializedName("globalThroughput")
    @Expose
    var configGlobalThroughput: KpiConfig.GlobalThroughput? = null

    @SerializedName("indoor")
    @Expose
    var configIndoor: KpiConfig.Indoor? = null

    @SerializedName("locationCell")
    @Expose
    var configLocationCell: KpiConfig.LocationCell? = null

    @SerializedName("locationGroup")
    @Expose
    var configLocationGroup: KpiConfig.LocationGroup? = null

    @SerializedName("mobility")
    @Expose
    var configMobility: KpiConfig.Mobility? = null

    @SerializedName("networkDevices")
    @Expose
    var configNetworkDevices: KpiConfig.NetworkDevices? = null

    @SerializedName("phoneCall")
    @Expose
    var configPhoneCall: KpiConfig.PhoneCall? = null

    @SerializedName("ping")
    @Expose
    var configPing: KpiConfig.Ping? = null

    @SerializedName("scanWifi")
    @Expose
    var configScanWifi: KpiConfig.ScanWifi? = null

    @SerializedName("screen")
    @Expose
    var configScreen: KpiConfig.Screen? = null

    /**
     * Only some KPIs have a custom getter here. App cell traffic, app throughput, app usage,
     * battery, cell data, mobility, phone call and screen are exposed only as a plain KpiSetting.
     */
    override fun getAppCellTrafficKpiSetting(): KpiSetting? {
        return configAppCellTraffic
    }

    override fun getAppStatsKpiSetting(): KpiSetting? {
        return configAppStats
    }

    /**
     * The safe call keeps a missing appStats entry from reaching getCustomKpiConfig, so the result
     * is null both then and when that call itself returns null.
     */
    override fun getAppStatsKpiSettings(): AppStatsKpiSettings? {
        return configAppStats?.getCustomKpiConfig()
    }

    override fun getAppThroughputKpiSetting(): KpiSetting? {
        return configAppThroughput
    }

    override fun getAppUsageKpiSetting(): KpiSetting? {
        return configAppUsage
    }

    override fun getBatteryKpiSetting(): KpiSetting? {
        return configBattery
    }

    override fun getCellDataKpiSetting(): KpiSetting? {
        return configCellData
    }

    override fun getGlobalThroughputKpiSetting(): KpiSetting? {
        return configGlobalThroughput
    }

    override fun getIndoorKpiSetting(): KpiSetting? {
        return configIndoor
    }

    override fun getIndoorKpiSettings(): IndoorKpiSettings? {
        return configIndoor?.getCustomKpiConfig()
    }

    override fun getLocationCellKpiSetting(): KpiSetting? {
        return configLocationCell
    }

    override fun getLocationCellKpiSettings(): LocationCellKpiSettings? {
        return configLocationCell?.getCustomKpiConfig()
    }

    override fun getLocationGroupKpiSetting(): KpiSetting? {
        return configLocationGroup
    }

    override fun getLocationGroupKpiSettings(): LocationGroupKpiSettings? {
        return configLocationGroup?.getCustomKpiConfig()
    }

    /**
     * Always null, since no field backs market share. Callers get the same result as for a KPI
     * absent from the JSON.
     */
    override fun getMarketShareKpiSettings(): KpiSetting? {
        return null
    }

    override fun getMobilityKpiSetting(): KpiSetting? {
        return configMobility
    }

    override fun getNetworkDevicesKpiSetting(): KpiSetting? {
        return configNetworkDevices
    }

    override fun getNetworkDevicesKpiSettings(): NetworkDevicesKpiSettings? {
        return configNetworkDevices?.getCustomKpiConfig()
    }

    override fun getPhoneCallKpiSetting(): KpiSetting? {
        return configPhoneCall
    }

    override fun getPingKpiSetting(): KpiSetting? {
        return configPing
    }

    override fun getPingKpiSettings(): PingKpiSettings? {
        return configPing?.getCustomKpiConfig()
    }

    /**
     * Profile throughput has no key of its own and is derived from the globalThroughput entry, so
     * this getter and getGlobalThroughputKpiSetting both depend on that one field. Example: a
     * response holding only globalThroughput gives non-null from both of these getters and null
     * from the other per-KPI getters.
     */
    override fun getProfileThroughputSettings(): ProfileThroughputSettings? {
        return configGlobalThroughput?.getCustomKpiConfig()
    }

    override fun getScanWifiKpiSetting(): KpiSetting? {
        return configScanWifi
    }

    override fun getScanWifiKpiSettings(): ScanWifiKpiSettings? {
        return configScanWifi?.getCustomKpiConfig()
    }

    override fun getScreenKpiSetting(): KpiSetting? {
        return configScreen
    }

    /**
     * Delegates lookup by Kpi to the default body in GlobalKpiSettings. The qualifier names which
     * supertype's body is meant.
     */
    override fun getSetting(kpi: Kpi): KpiSetting? {
        return super<GlobalKpiSettings>.getSetting(kpi)
    }

    /**
     * Serialization likewise uses the GlobalKpiSettings default body. Because the call is
     * dispatched virtually, the same text comes back whether the instance is held as
     * GlobalKpiSettings or as CustomKpiSettings.
     */
    override fun toJsonString(): String {
        return super<GlobalKpiSettings>.toJsonString()
    }

}
