/*
 * Location group KPI settings: wifi, accuracy and distance limits, minimum RSSI and scan timings.
 */
package com.zalrobex.weplansdk;

public interface LocationGroupKpiSettings {
    int getWifiLimit();

    int getMaxAccuracy();

    int getGroupDistanceLimit();

    int getMinWifiRssi();

    long getMaxTimeToGroupByWifiScan();

    long getMinTimeTriggerWifiScan();
}
