package com.zalrobex.weplansdk;

/** The location settings with coverage and without it. */
public interface ProfileCoverageLocationSettings {
    LocationSettings getCoverageLocationSettings();

    LocationSettings getNoCoverageLocationSettings();
}
