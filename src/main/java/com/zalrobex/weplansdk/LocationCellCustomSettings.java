/*
 * Adds a JSON writer to the location cell settings and supplies fallback values through the
 * Default singleton. toJsonString is declared abstract in LocationCellKpiSettings and gets its
 * body here, which passes the object to Gson through Impl. Any class that implements this
 * interface inherits that writer.
 */
package com.zalrobex.weplansdk;

import com.google.gson.Gson;

/** The location cell KPI's own settings. */
public interface LocationCellCustomSettings extends LocationCellKpiSettings {

    @Override
    default String toJsonString() {
        return Impl.toJsonString(this);
    }

    /** The location cell settings used where the server sends none. */
    final class Default implements LocationCellCustomSettings {
        public static final LocationCellCustomSettings INSTANCE = new Default();

        /**
         * The fallbacks are minimum accuracy 100, max time elapsed 60 000 ms, geohash level 7 and
         * a 300 000 ms (5 min) cell ban.
         */
        private final int locationMinAccuracy = 100;
        private final int locationMaxTimeElapsedMillis = 60_000;
        private final int locationGeohashLevel = 7;
        private final long cellBanTime = 300_000L;

        private Default() {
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

    final class Impl {
        private Impl() {
        }

        public static String toJsonString(LocationCellCustomSettings settings) {
            // Gson writes the runtime object's instance fields; for Default these are the four
            // values, not the static INSTANCE.
            return new Gson().toJson(settings);
        }
    }
}
