/*
 * A limit, a minimum RSSI and two ban times in milliseconds.
 */
package com.zalrobex.weplansdk;

public interface ScanWifiKpiSettings {
    int getLimit();

    long getBanTimeInMillis();

    int getMinRssi();

    long getForceScanWifiBanTimeInMillis();
}
