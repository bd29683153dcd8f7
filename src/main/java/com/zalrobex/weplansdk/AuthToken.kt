package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

/** The token that the old login gives, with its refresh token and its expiry. */
interface AuthToken {
    val token: String?
    val refreshToken: String?
    val expireTime: WeplanDate
    val type: String?
}
