package com.zalrobex.weplansdk;

/** One SIM of the account, as the server relates it to a line plan and a device. */
public interface SdkSubscription {
    int getRelationLinePlanId();

    int getRelationWeplanDeviceId();
}
