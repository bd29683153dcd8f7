package com.zalrobex.weplansdk;

/** The app stats KPI's own settings. */
public interface AppStatsKpiSettings {
}
