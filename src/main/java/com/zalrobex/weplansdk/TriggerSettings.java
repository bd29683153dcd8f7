package com.zalrobex.weplansdk;

/** The settings of the SDK's triggers (the config's "trigger"). */
public interface TriggerSettings {
}
