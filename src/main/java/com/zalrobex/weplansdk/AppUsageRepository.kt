package com.zalrobex.weplansdk

interface AppUsageRepository {

    /** A stored aggregation that takes in each app usage reading, with the network state it was taken in. */
    interface UpdatableEntity {
        fun update(cellSnapshot: CellSnapshot, appUsage: AppUsageEvent, mnc: Int)
    }
}
