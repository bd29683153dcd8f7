package com.zalrobex.weplansdk

/** A stored app throughput reading. */
interface AppThroughputData : AppThroughputReading {
    fun getRelationLinePlanId(): Int
    fun getSdkVersion(): Int
    fun getSdkVersionName(): String
}
