package com.zalrobex.weplansdk;

import com.zalrobex.utils.date.WeplanDate;

/** The Amazon key the SDK sends its KPIs with, until its expiry, and the stream of each KPI. */
public interface AmazonCredential {
    String getAccessKeyId();

    WeplanDate getExpireDate();

    String getKeySecret();

    String getStreamName(FirehoseStream firehoseStream);
}
