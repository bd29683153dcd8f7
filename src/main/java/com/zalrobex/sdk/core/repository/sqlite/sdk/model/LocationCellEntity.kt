/*
 * Maps the "location_cell" table for ORMLite: a generated "_id", secondary cells, a connection
 * int, and wifi, connectivity and device state as strings.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/** A location with the cells seen there. */
@DatabaseTable(tableName = "location_cell")
class LocationCellEntity {

    @DatabaseField(columnName = "_id", generatedId = true, allowGeneratedIdInsert = true)
    private var id: Int = 0

    /**
     * Defaults to "[]", an empty JSON array, not null.
     */
    @DatabaseField(columnName = "secondary_cells") private var secondaryCells: String? = "[]"
    @DatabaseField(columnName = "connection") private var connection: Int = 0
    @DatabaseField(columnName = "wifi") private var wifi: String? = null
    @DatabaseField(columnName = "data_connectivity") private var dataConnectivity: String? = null
    @DatabaseField(columnName = "device") private var device: String? = null
}
