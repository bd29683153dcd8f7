package com.zalrobex.weplansdk;

import com.google.gson.Gson;

/** The location cell KPI's own settings. */
public interface qb extends LocationCellKpiSettings {

    @Override
    default String toJsonString() {
        return c.a(this);
    }

    /** The location cell settings used where the server sends none. */
    final class b implements qb {
        public static final qb b = new b();

        private final int locationMinAccuracy = 100;
        private final int locationMaxTimeElapsedMillis = 60_000;
        private final int locationGeohashLevel = 7;
        private final long cellBanTime = 300_000L;

        private b() {
        }

        @Override
        public int getLocationMinAccuracy() {
            return locationMinAccuracy;
        }

        @Override
        public int getLocationMaxTimeElapsedMillis() {
            return locationMaxTimeElapsedMillis;
        }

        @Override
        public int getLocationGeohashLevel() {
            return locationGeohashLevel;
        }

        @Override
        public long getCellBanTime() {
            return cellBanTime;
        }
    }

    final class c {
        private c() {
        }

        public static String a(qb settings) {
            return new Gson().toJson(settings);
        }
    }
}
