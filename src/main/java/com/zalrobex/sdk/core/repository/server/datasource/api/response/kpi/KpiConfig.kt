/*
 * Each nested class fixes the type argument that names the settings response for one KPI, and KPIs
 * typed with Any? have no dedicated response class. Because the class is sealed, the set of KPIs
 * is closed, so a when over KpiConfig can be exhaustive without an else branch.
 */
package com.zalrobex.sdk.core.repository.server.datasource.api.response.kpi

/**
 * Typed markers that pair each KPI with the type of its settings response.
 */
internal sealed class KpiConfig<CUSTOM> : BaseKpiConfig<CUSTOM>() {

    class AppStats : KpiConfig<AppStatsKpiSettingsResponse>()
    class Ping : KpiConfig<PingResponse>()
    class LocationGroup : KpiConfig<LocationGroupResponse>()
    class LocationCell : KpiConfig<LocationCellResponse>()
    class NetworkDevices : KpiConfig<NetworkDevicesResponse>()
    class AppThroughput : KpiConfig<Any?>()
    class PhoneCall : KpiConfig<Any?>()
    class CellData : KpiConfig<Any?>()
    class AppCellTraffic : KpiConfig<Any?>()
    class GlobalThroughput : KpiConfig<ProfileThroughputResponse>()
    class Screen : KpiConfig<Any?>()
    class Battery : KpiConfig<Any?>()
    class AppUsage : KpiConfig<Any?>()
    class Mobility : KpiConfig<Any?>()
    class Indoor : KpiConfig<IndoorSettingsResponse>()
    class ScanWifi : KpiConfig<ScanWifiResponse>()

}
