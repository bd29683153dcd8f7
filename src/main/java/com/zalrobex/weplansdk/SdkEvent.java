package com.zalrobex.weplansdk;

import com.zalrobex.utils.date.WeplanDate;

import java.util.List;

/** The SDK account that the login answer describes. */
public interface SdkEvent {
    List<SdkSubscription> getActiveSdkSubscriptionList();

    int getWeplanAccountId();

    String getUsername();

    String getPassword();

    boolean isOptIn();

    WeplanDate getCreationDate();
}
