package com.zalrobex.weplansdk

/** The Amazon Firehose streams that the SDK sends its KPIs to, one a KPI. */
enum class FirehoseStream {
    AppCellTraffic, AppThroughput, GlobalThroughput, AppUsage, Battery, Ping, CellData, PhoneCall, ScanWifi,
    LocationGroup, MobilitySnapshot, ScreenUsage, Indoor, ActiveSnapshot, NetworkDevices, AppStats, LocationCell,
    SensorListWindow, MobilityInterval
}
