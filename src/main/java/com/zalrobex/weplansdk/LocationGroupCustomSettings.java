package com.zalrobex.weplansdk;

/** The location group KPI's own settings. */
public interface LocationGroupCustomSettings extends LocationGroupKpiSettings {
}
