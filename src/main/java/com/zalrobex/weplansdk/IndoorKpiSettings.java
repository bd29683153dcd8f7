/*
 * Gives the wifi settings that the indoor KPI uses.
 */
package com.zalrobex.weplansdk;

public interface IndoorKpiSettings {
    IndoorWifiSettings getIndoorSettings();
}
