package com.zalrobex.weplansdk;

/** The indoor KPI's own settings. */
public interface IndoorCustomSettings extends IndoorKpiSettings {
}
