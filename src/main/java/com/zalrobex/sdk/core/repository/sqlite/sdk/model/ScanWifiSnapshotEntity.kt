/*
 * Maps the "scan_wifi" table for ORMLite: mobility, a wifi count, data SIM state and the SDK
 * version code and name.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import com.zalrobex.weplansdk.MobilityEnum
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/** A wifi scan. */
@DatabaseTable(tableName = "scan_wifi")
class ScanWifiSnapshotEntity {

    @DatabaseField(columnName = "_id", generatedId = true, allowGeneratedIdInsert = true)
    private var id: Int = 0

    /**
     * Mobility is stored as the enum's string value, defaulting to MobilityEnum.UNKNOWN's rather
     * than null.
     */
    @DatabaseField(columnName = "mobility") private var mobility: String? = MobilityEnum.UNKNOWN.value
    @DatabaseField(columnName = "total_wifi") private var totalWifi: Int = 0
    @DatabaseField(columnName = "data_sim_connection_status") private var dataSimConnectionStatus: String? = null
    @DatabaseField(columnName = "sdk_version") private var sdkVersion: Int = 256
    @DatabaseField(columnName = "sdk_version_name") private var sdkVersionName: String? = "2.7.15-weplan-pro"
}
