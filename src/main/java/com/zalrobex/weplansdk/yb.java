package com.zalrobex.weplansdk;

/** The location group KPI's own settings. */
public interface yb extends LocationGroupKpiSettings {
}
