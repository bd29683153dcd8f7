package com.zalrobex.weplansdk

/** The 5G NR state of the LTE cell (android.telephony NR_STATE_*). */
enum class NrStateEnum(val index: Int) {
    None(0), Restricted(1), NotRestricted(2), Connected(3)
}
