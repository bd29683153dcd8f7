package com.zalrobex.weplansdk

/** The server's ids of an account and whether its user opted in. */
interface AccountExtra {
    val weplanAccountId: Int
    val relationLinePlanId: Int
    val relationWeplanDeviceId: Int
    val isOptIn: Boolean

    /** Whether the server gave the account, its line plan and its device. */
    fun isValid(): Boolean = weplanAccountId > 0 && relationLinePlanId > 0 && relationWeplanDeviceId > 0

    fun isValidOptIn(): Boolean = isValid() && isOptIn
}
