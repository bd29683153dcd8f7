package com.zalrobex.weplansdk;

/** The scan wifi KPI's own settings. */
public interface nd extends ScanWifiKpiSettings {
}
