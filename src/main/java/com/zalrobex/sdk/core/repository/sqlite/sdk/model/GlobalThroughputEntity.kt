/*
 * Maps the "global_throughput" table for ORMLite: state kept as strings, coverage as a
 * CoverageEnum index, and the SDK version code and name with fixed defaults.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import com.zalrobex.weplansdk.CoverageEnum
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/** The device's throughput over a span of time. */
@DatabaseTable(tableName = "global_throughput")
class GlobalThroughputEntity {

    @DatabaseField(columnName = "_id", generatedId = true, allowGeneratedIdInsert = true)
    private var id: Int = 0

    /**
     * The column is "sesion_stats" while the property is sessionStats; ORMLite uses the column
     * name, so raw queries need that spelling.
     */
    @DatabaseField(columnName = "sesion_stats") private var sessionStats: String? = null
    @DatabaseField(columnName = "mobility") private var mobility: String? = null
    @DatabaseField(columnName = "foreground_package_name") private var foregroundPackageName: String? = null
    @DatabaseField(columnName = "data_sim_connection_status") private var dataSimConnectionStatus: String? = null
    @DatabaseField(columnName = "sdk_version") private var sdkVersion: Int = 256
    @DatabaseField(columnName = "sdk_version_name") private var sdkVersionName: String? = "2.7.15-weplan-pro"
    @DatabaseField(columnName = "service_state") private var serviceState: String? = null
    @DatabaseField(columnName = "data_connectivity") private var dataConnectivity: String? = null
    @DatabaseField(columnName = "device") private var device: String? = null
    /**
     * Defaults to the index of COVERAGE_UNKNOWN, which a row never given coverage stores.
     */
    @DatabaseField(columnName = "coverage") private var coverage: Int = CoverageEnum.COVERAGE_UNKNOWN.index
}
