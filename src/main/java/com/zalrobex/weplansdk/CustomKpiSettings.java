/*
 * Gathers the custom settings objects of the KPIs into one bundle. It has eight getters, and each
 * returns its own settings interface, such as Ping or Indoor.
 */
package com.zalrobex.weplansdk;

/** The KPIs' own settings, for the KPIs that have some. */
public interface CustomKpiSettings {
    AppStatsKpiSettings getAppStatsKpiSettings();

    IndoorKpiSettings getIndoorKpiSettings();

    LocationCellKpiSettings getLocationCellKpiSettings();

    LocationGroupKpiSettings getLocationGroupKpiSettings();

    NetworkDevicesKpiSettings getNetworkDevicesKpiSettings();

    PingKpiSettings getPingKpiSettings();

    ProfileThroughputSettings getProfileThroughputSettings();

    ScanWifiKpiSettings getScanWifiKpiSettings();
}
