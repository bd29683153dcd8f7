package com.zalrobex.weplansdk

/** The call state (android.telephony.TelephonyManager.CALL_STATE_*, -1 when not known). */
enum class CallStatusEnum(val index: Int) {
    Unknown(-1), Idle(0), Ringing(1), Offhook(2)
}
