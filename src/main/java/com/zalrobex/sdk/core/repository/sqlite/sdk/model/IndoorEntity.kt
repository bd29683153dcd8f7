/*
 * Maps the "indoor" table for ORMLite. putIndoorSnapshot copies one snapshot into the entity,
 * turning coverage into its enum index and the secondary cells and other state into JSON strings,
 * and returns the same entity so a save can follow in one chain. Class and method are open, so a
 * subclass may change how a snapshot is copied.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.zalrobex.weplansdk.CoverageEnum
import com.zalrobex.weplansdk.IndoorDataSnapshot

/** An indoor reading: the network and device state of its latest snapshot. */
@DatabaseTable(tableName = "indoor")
open class IndoorEntity {

    @DatabaseField(columnName = "_id", generatedId = true, allowGeneratedIdInsert = true)
    private var id: Int = 0

    @DatabaseField(columnName = "snapshot_index") private var snapshotIndex: Int = 0
    @DatabaseField(columnName = "coverage") private var coverage: Int = CoverageEnum.COVERAGE_UNKNOWN.index
    /**
     * Defaults to "[]", so a row never filled holds an empty JSON array, not null.
     */
    @DatabaseField(columnName = "secondary_cells") private var secondaryCells: String? = "[]"
    @DatabaseField(columnName = "data_sim_connection_status") private var dataSimConnectionStatus: String? = null
    @DatabaseField(columnName = "service_state") private var serviceState: String? = null
    @DatabaseField(columnName = "data_connectivity") private var dataConnectivity: String? = null
    @DatabaseField(columnName = "device") private var device: String? = null
    @DatabaseField(columnName = "sdk_version") private var sdkVersion: Int = 256
    @DatabaseField(columnName = "sdk_version_name") private var sdkVersionName: String? = "2.7.15-weplan-pro"

    /** Takes the state of the snapshot at [index] of the reading. */
    open fun putIndoorSnapshot(index: Int, indoorDataSnapshot: IndoorDataSnapshot): IndoorEntity {
        snapshotIndex = index
        coverage = indoorDataSnapshot.getCoverage().index
        // Each cell's JSON string is parsed back into a tree first, so the column holds one array
        // of objects, not of quoted strings; no cells gives "[]". Invalid JSON makes parseString
        // throw.
        secondaryCells = JsonArray().apply {
            indoorDataSnapshot.getSecondaryCells().forEach { add(JsonParser.parseString(it.toJsonString())) }
        }.toString()
        dataSimConnectionStatus = indoorDataSnapshot.getDataSimConnectionStatus().toJsonString()
        serviceState = indoorDataSnapshot.getServiceState().toJsonString()
        dataConnectivity = indoorDataSnapshot.getDataConnectivity().toJsonString()
        device = indoorDataSnapshot.getDevice().toJsonString()
        // Only the seven snapshot columns change; id and the SDK version pair keep their values.
        return this
    }
}
