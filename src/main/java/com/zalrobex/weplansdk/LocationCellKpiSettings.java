/*
 * Location cell KPI settings: accuracy, elapsed time, geohash level, cell ban and JSON.
 */
package com.zalrobex.weplansdk;

public interface LocationCellKpiSettings {
    int getLocationMinAccuracy();

    int getLocationMaxTimeElapsedMillis();

    int getLocationGeohashLevel();

    long getCellBanTime();

    String toJsonString();
}
