package com.zalrobex.weplansdk;

/** The throughput profile of each network, and of wifi. */
public interface ProfileThroughputSettings {
    /** The profile for that connection and network. */
    cf get(g4 connection, k4 network);

    cf getProfile2G();

    cf getProfile3G();

    cf getProfile4G();

    cf getProfile5G();

    cf getProfileWifi();
}
