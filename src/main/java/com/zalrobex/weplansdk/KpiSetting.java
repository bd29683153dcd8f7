package com.zalrobex.weplansdk;

/** The settings of one KPI, as the server sends them. */
public interface KpiSetting {
}
