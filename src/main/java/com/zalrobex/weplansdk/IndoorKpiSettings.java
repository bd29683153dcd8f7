package com.zalrobex.weplansdk;

public interface IndoorKpiSettings {
    kb getIndoorSettings();
}
