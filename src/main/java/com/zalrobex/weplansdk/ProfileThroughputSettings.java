package com.zalrobex.weplansdk;

/** The throughput profile of each network, and of wifi. */
public interface ProfileThroughputSettings {
    /** The profile for that connection and network. */
    ThroughputProfile get(ConnectionType connection, NetworkGeneration network);

    ThroughputProfile getProfile2G();

    ThroughputProfile getProfile3G();

    ThroughputProfile getProfile4G();

    ThroughputProfile getProfile5G();

    ThroughputProfile getProfileWifi();
}
