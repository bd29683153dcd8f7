/*
 * Maps the "ping" table for ORMLite: screen and call state as plain ints, mobility and network and
 * device state as strings, and the SDK version code and name with fixed defaults.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/** A ping to a server, with the network and device state it ran in. */
@DatabaseTable(tableName = "ping")
class PingEntity {

    @DatabaseField(columnName = "_id", generatedId = true, allowGeneratedIdInsert = true)
    private var id: Int = 0

    /**
     * Both ints default to 0, so an unset state reads the same as a stored 0.
     */
    @DatabaseField(columnName = "screen_state") private var screenState: Int = 0
    @DatabaseField(columnName = "call_state") private var callState: Int = 0
    @DatabaseField(columnName = "mobility_status") private var mobilityStatus: String? = null
    @DatabaseField(columnName = "data_sim_connection_status") private var dataSimConnectionStatus: String? = null
    @DatabaseField(columnName = "sdk_version") private var sdkVersion: Int = 256
    @DatabaseField(columnName = "sdk_version_name") private var sdkVersionName: String? = "2.7.15-weplan-pro"
    @DatabaseField(columnName = "data_connectivity") private var dataConnectivity: String? = null
    @DatabaseField(columnName = "device") private var device: String? = null
    @DatabaseField(columnName = "service_state") private var serviceState: String? = null
}
