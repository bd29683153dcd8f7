/*
 * Gathers the settings groups that the login gives the SDK, one read-only property each. They
 * cover uploads, location, triggers, remote settings, wifi providers, alarms, mobility intervals
 * and sensor windows.
 */
package com.zalrobex.weplansdk

/** The SDK's config, as the login gives it. */
interface SdkConfig {
    val firehoseSettings: FirehoseSettings
    val profileCoverageLocation: ProfileCoverageLocationSettings
    val profileMobilityLocationSettings: ProfileLocation.Settings
    val trigger: TriggerSettings
    val remoteSettings: RemoteSettings
    val wifiProviderSettings: WifiProviderSettings
    val alarmSettings: AlarmSettings
    val mobilityIntervalSettings: MobilityIntervalSettings
    val sensorListWindowSettings: SensorListWindowSettings
}
