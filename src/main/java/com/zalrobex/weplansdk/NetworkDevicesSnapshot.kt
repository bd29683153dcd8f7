package com.zalrobex.weplansdk

/** A stored network devices scan. */
interface NetworkDevicesSnapshot : NetworkDevices {
    fun getRelationLinePlan(): Int
    fun getSdkVersionCode(): Int
    fun getSdkVersionText(): String
}
