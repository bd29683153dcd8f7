package com.zalrobex.weplansdk;

import com.google.gson.Gson;

/** The network devices KPI's own settings. */
public interface vc extends NetworkDevicesKpiSettings {

    @Override
    default String toJsonString() {
        return c.a(this);
    }

    /** The network devices settings used where the server sends none. */
    final class b implements vc {
        public static final vc b = new b();

        private final int timeout = 500;
        private final long delay = 3_600_000L;

        private b() {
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

    final class c {
        private c() {
        }

        public static String a(vc settings) {
            return new Gson().toJson(settings);
        }
    }
}
