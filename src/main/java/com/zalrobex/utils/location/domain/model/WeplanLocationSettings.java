/*
 * Describes how locations are requested through six getters and serializes any implementation via
 * a default toJsonString. LocationPriority pairs each priority with an int code and maps a code
 * back.
 */
package com.zalrobex.utils.location.domain.model;

import com.google.gson.Gson;

/** How locations are requested: priority, intervals and limits. */
public interface WeplanLocationSettings {
    LocationPriority getPriority();

    long getIntervalInMillis();

    long getMinIntervalInMillis();

    long getMaxWaitTime();

    long getExpirationDurationInMillis();

    int getMaxEvents();

    default String toJsonString() {
        // A new Gson serializes the implementing object's fields, not these getters, so keys come
        // from that class's fields and their @SerializedName names.
        return new Gson().toJson(this);
    }

    enum LocationPriority {
        /**
         * Codes are stored, not taken from ordinal, so reordering constants keeps each code.
         */
        BalancedPowerAccuracy(0), HighAccuracy(1), LowPower(2), NoPower(3);

        private final int value;

        LocationPriority(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The priority of that value, BalancedPowerAccuracy when none has it. */
        public static LocationPriority get(int value) {
            for (LocationPriority priority : values()) {
                if (priority.value == value) return priority;
            }
            return BalancedPowerAccuracy;
        }
    }
}
