/*
 * Gives one flag: whether syncing to Firehose may use mobile data.
 */
package com.zalrobex.weplansdk;

public interface FirehoseSettings {
    boolean canSyncToFirehoseWithMobileData();
}
