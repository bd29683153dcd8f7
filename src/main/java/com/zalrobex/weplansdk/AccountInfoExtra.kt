package com.zalrobex.weplansdk

/** An account as read from the legacy tables: credentials, creation time in millis and server ids. */
class AccountInfoExtra(
    override val username: String?,
    override val password: String?,
    val creationTimestamp: Long,
    override val weplanAccountId: Int,
    override val relationLinePlanId: Int,
    override val relationWeplanDeviceId: Int,
    override val isOptIn: Boolean
) : AccountCredentials, AccountExtra
