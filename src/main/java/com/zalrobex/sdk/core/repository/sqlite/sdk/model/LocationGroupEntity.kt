/*
 * Maps the "location_group" table for ORMLite: mobility and data SIM state as strings, plus the
 * SDK version code and name, whose fixed defaults a new row keeps unless set.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/** Locations grouped by place. */
@DatabaseTable(tableName = "location_group")
class LocationGroupEntity {

    @DatabaseField(columnName = "_id", generatedId = true, allowGeneratedIdInsert = true)
    private var id: Int = 0

    @DatabaseField(columnName = "mobility") private var mobility: String? = null
    @DatabaseField(columnName = "data_sim_connection_status") private var dataSimConnectionStatus: String? = null
    @DatabaseField(columnName = "sdk_version") private var sdkVersion: Int = 256
    @DatabaseField(columnName = "sdk_version_name") private var sdkVersionName: String? = "2.7.15-weplan-pro"
}
