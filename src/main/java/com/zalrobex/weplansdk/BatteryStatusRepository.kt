package com.zalrobex.weplansdk

interface BatteryStatusRepository {

    /** A stored aggregation that takes in each new battery reading. */
    interface UpdatableEntity {
        fun update(batteryStatus: BatteryStatus)
    }
}
