package com.zalrobex.weplansdk;

/** The indoor KPI's wifi settings. */
public interface kb {
    long getWifiScanBanTime();

    /** The wifi settings used where the server sends none. */
    final class a implements kb {
        public static final kb a = new a();

        private final long wifiScanBanTime = 300_000L;

        private a() {
        }

        @Override
        public long getWifiScanBanTime() {
            return wifiScanBanTime;
        }
    }
}
