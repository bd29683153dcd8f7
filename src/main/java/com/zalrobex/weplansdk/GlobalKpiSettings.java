/*
 * Gives one KpiSetting for each of the seventeen Kpi constants. getSetting looks one up by its
 * Kpi, and toJsonString writes the whole set as JSON. The Kpi enum and this switch must stay in
 * step: each constant maps to exactly one getter.
 */
package com.zalrobex.weplansdk;

import com.google.gson.Gson;

/** The settings of every KPI. */
public interface GlobalKpiSettings {
    KpiSetting getAppCellTrafficKpiSetting();

    KpiSetting getAppStatsKpiSetting();

    KpiSetting getAppThroughputKpiSetting();

    KpiSetting getAppUsageKpiSetting();

    KpiSetting getBatteryKpiSetting();

    KpiSetting getCellDataKpiSetting();

    KpiSetting getGlobalThroughputKpiSetting();

    KpiSetting getIndoorKpiSetting();

    KpiSetting getLocationCellKpiSetting();

    KpiSetting getLocationGroupKpiSetting();

    KpiSetting getMarketShareKpiSettings();

    KpiSetting getMobilityKpiSetting();

    KpiSetting getNetworkDevicesKpiSetting();

    KpiSetting getPhoneCallKpiSetting();

    KpiSetting getPingKpiSetting();

    KpiSetting getScanWifiKpiSetting();

    KpiSetting getScreenKpiSetting();

    /** The settings of that KPI. */
    default KpiSetting getSetting(Kpi kpi) {
        // The switch expression must name every Kpi constant, so adding a constant without a case
        // here fails to compile. A null kpi throws NullPointerException.
        return switch (kpi) {
            case AppCellTraffic -> getAppCellTrafficKpiSetting();
            case AppStats -> getAppStatsKpiSetting();
            case AppThroughput -> getAppThroughputKpiSetting();
            case AppUsage -> getAppUsageKpiSetting();
            case Battery -> getBatteryKpiSetting();
            case CellData -> getCellDataKpiSetting();
            case GlobalThroughput -> getGlobalThroughputKpiSetting();
            case Indoor -> getIndoorKpiSetting();
            case LocationCell -> getLocationCellKpiSetting();
            case LocationGroup -> getLocationGroupKpiSetting();
            case MarketShare -> getMarketShareKpiSettings();
            case Mobility -> getMobilityKpiSetting();
            case NetworkDevices -> getNetworkDevicesKpiSetting();
            case PhoneCall -> getPhoneCallKpiSetting();
            case Ping -> getPingKpiSetting();
            case ScanWifi -> getScanWifiKpiSetting();
            case Screen -> getScreenKpiSetting();
        };
    }

    /**
     * Gson writes the implementing object's instance fields by reflection, not the results of
     * these getters, so the JSON keys follow that class's field names.
     */
    default String toJsonString() {
        return new Gson().toJson(this);
    }
}
