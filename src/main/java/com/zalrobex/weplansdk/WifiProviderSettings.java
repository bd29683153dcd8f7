package com.zalrobex.weplansdk;

/** The settings of the wifi providers' lookup. */
public interface WifiProviderSettings {
}
