package com.zalrobex.weplansdk

/** User info that knows whether it was sent to the server. */
interface SyncableUserInfo : UserInfo {
    fun isSynced(): Boolean
}
