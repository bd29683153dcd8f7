package com.zalrobex.weplansdk

/** The SDK's KPIs, as GlobalKpiSettings gives their settings. */
enum class Kpi {
    AppCellTraffic, AppStats, AppThroughput, AppUsage, Battery, CellData, GlobalThroughput, Indoor, LocationCell,
    LocationGroup, MarketShare, Mobility, NetworkDevices, PhoneCall, Ping, ScanWifi, Screen
}
