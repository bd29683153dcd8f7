package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

/** The account of the user database. */
interface WeplanAccountInfo {
    val creationDate: WeplanDate
}
