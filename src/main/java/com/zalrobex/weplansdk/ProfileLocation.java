/*
 * Chains two lookups: Config maps each mobility to a location profile, and Settings maps each
 * profile to its location settings.
 */
package com.zalrobex.weplansdk;

import com.zalrobex.utils.location.domain.model.WeplanLocationSettings;

/** Location settings by profile, and the profile of each mobility. */
public interface ProfileLocation {

    /**
     * The four profiles, from none to high, each with its own settings.
     */
    interface Settings {
        WeplanLocationSettings getBalancedProfile();

        WeplanLocationSettings getHighProfile();

        WeplanLocationSettings getLowProfile();

        WeplanLocationSettings getNoneProfile();
    }

    /**
     * One profile for each of eight mobilities.
     */
    interface Config {
        LocationProfile getInVehicleProfile();

        LocationProfile getOnBicycleProfile();

        LocationProfile getOnFootProfile();

        LocationProfile getRunningProfile();

        LocationProfile getStillProfile();

        LocationProfile getTiltingProfile();

        LocationProfile getUnknownProfile();

        LocationProfile getWalkingProfile();
    }
}
