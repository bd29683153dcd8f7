package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

/** The access token of the user database's account. */
interface AccessTokenInfo {
    val refreshToken: String?

    fun getExpireTime(): WeplanDate
}
