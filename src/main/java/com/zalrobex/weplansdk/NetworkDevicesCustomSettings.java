/*
 * Gives network device scans their fixed defaults and a JSON form for any settings of this kind.
 * The interface's toJsonString hands the object to Impl, which writes it with a new Gson. Default
 * is one shared instance whose values never change.
 */
package com.zalrobex.weplansdk;

import com.google.gson.Gson;

/** The network devices KPI's own settings. */
public interface NetworkDevicesCustomSettings extends NetworkDevicesKpiSettings {

    @Override
    default String toJsonString() {
        return Impl.toJsonString(this);
    }

    /** The network devices settings used where the server sends none. */
    final class Default implements NetworkDevicesCustomSettings {
        public static final NetworkDevicesCustomSettings INSTANCE = new Default();

        private final int timeout = 500;
        private final long delay = 3_600_000L;

        /**
         * The private constructor leaves INSTANCE as the only Default.
         */
        private Default() {
        }

        @Override
        public long getDelay() {
            return delay;
        }

        @Override
        public int getTimeout() {
            return timeout;
        }
    }

    final class Impl {
        private Impl() {
        }

        public static String toJsonString(NetworkDevicesCustomSettings settings) {
            // Gson writes the runtime object's own fields, so Default comes out as
            // {"timeout":500,"delay":3600000}.
            return new Gson().toJson(settings);
        }
    }
}
