package com.zalrobex.weplansdk;

import com.zalrobex.utils.date.WeplanDate;

/** A legacy account: its credentials and when it was created. */
public interface AccountInfo {
    WeplanDate getCreationDate();

    String getPassword();

    String getUsername();
}
