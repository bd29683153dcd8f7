package com.zalrobex.weplansdk;

/** The provider's IP range that the device's address falls in. */
public interface IpRange {
    int getIdIpRange();

    String getProviderIpRange();

    String getRangeStart();

    String getRangeEnd();
}
