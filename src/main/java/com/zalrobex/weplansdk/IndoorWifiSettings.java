package com.zalrobex.weplansdk;

/** The indoor KPI's wifi settings. */
public interface IndoorWifiSettings {
    long getWifiScanBanTime();

    /** The wifi settings used where the server sends none. */
    final class Default implements IndoorWifiSettings {
        public static final IndoorWifiSettings INSTANCE = new Default();

        private final long wifiScanBanTime = 300_000L;

        private Default() {
        }

        @Override
        public long getWifiScanBanTime() {
            return wifiScanBanTime;
        }
    }
}
