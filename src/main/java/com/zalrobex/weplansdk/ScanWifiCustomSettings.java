package com.zalrobex.weplansdk;

/** The scan wifi KPI's own settings. */
public interface ScanWifiCustomSettings extends ScanWifiKpiSettings {
}
