/*
 * Stores indoor snapshots in the active_snapshot table with IndoorEntity's logic, only narrowing
 * putIndoorSnapshot's return type to this subclass by cast.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import com.zalrobex.weplansdk.IndoorDataSnapshot
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "active_snapshot")
class ActiveSnapshotEntity: IndoorEntity() {
    override fun putIndoorSnapshot(index: Int, indoorDataSnapshot: IndoorDataSnapshot): ActiveSnapshotEntity {
        return super.putIndoorSnapshot(index, indoorDataSnapshot) as ActiveSnapshotEntity
    }
}
