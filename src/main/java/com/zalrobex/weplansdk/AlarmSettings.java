package com.zalrobex.weplansdk;

import com.google.gson.Gson;

/** When the SDK's alarm goes off and how its syncs are scheduled. */
public interface AlarmSettings {
    int getIntervalAlarmMinutes();

    AlarmIntervalType getIntervalAlarmType();

    long getSyncAlarmDeadlineMillis();

    long getSyncAlarmDefaultDelayMillis();

    long getSyncAlarmFirstDelayMillis();

    default String toJsonString() {
        return new Gson().toJson(this);
    }

    /** The values used where the server sends none. */
    final class Default {
        public static final int intervalAlarmMinutes = 15;
        public static final AlarmIntervalType intervalAlarmType = AlarmIntervalType.Inexact;
        public static final long syncAlarmFirstDelayMillis = 60_000L;
        public static final long syncAlarmDefaultDelayMillis = 15 * 60_000L;
        public static final long syncAlarmDeadlineMillis = 60 * 60_000L;

        private Default() {
        }
    }
}
