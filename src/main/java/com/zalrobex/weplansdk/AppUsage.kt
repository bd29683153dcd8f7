package com.zalrobex.weplansdk

/** An app: its uid, package and name. */
interface AppUsage {
    fun getUid(): Int
    fun getPackageName(): String?
    fun getAppName(): String?
}
