package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

/** A stored access token: when it expires and the token that renews it. */
interface AccessToken {
    fun getExpireTime(): WeplanDate

    fun getRefreshToken(): String?
}
