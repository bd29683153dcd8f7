/*
 * A subscription's line plan and device relation, plus its SIM slot index.
 */
package com.zalrobex.weplansdk;

public interface SimRelationInfo extends SdkSubscription {
    int getSlotIndex();
}
