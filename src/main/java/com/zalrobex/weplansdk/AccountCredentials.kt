package com.zalrobex.weplansdk

/** The credentials of an account. */
interface AccountCredentials {
    val username: String?
    val password: String?
}
