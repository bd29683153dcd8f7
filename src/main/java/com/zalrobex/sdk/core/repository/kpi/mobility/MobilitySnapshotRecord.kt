/*
 * Adds the line-plan relation id and the SDK version code and name that a stored mobility snapshot
 * carries.
 */
package com.zalrobex.sdk.core.repository.kpi.mobility

import com.zalrobex.weplansdk.MobilitySnapshot

/** A stored mobility snapshot. */
interface MobilitySnapshotRecord : MobilitySnapshot {
    fun getIdRelationLinePlan(): Int
    fun getSdkVersionName(): String?
    fun getSdkVersion(): Int
}
