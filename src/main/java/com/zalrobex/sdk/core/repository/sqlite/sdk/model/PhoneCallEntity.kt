/*
 * Maps the "phone_call" table for ORMLite. Mobility and coverage are kept twice, for the start and
 * the end of the call; state goes in strings, coverage as CoverageEnum indexes, and the SDK
 * version code and name take fixed defaults.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import com.zalrobex.weplansdk.CoverageEnum
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/** A phone call, with the network and device state at its start and end. */
@DatabaseTable(tableName = "phone_call")
class PhoneCallEntity {

    @DatabaseField(columnName = "_id", generatedId = true, allowGeneratedIdInsert = true)
    private var id: Int = 0

    @DatabaseField(columnName = "offhook_time") private var offhookTime: Int = 0
    @DatabaseField(columnName = "mobility_start") private var mobilityStart: String? = null
    @DatabaseField(columnName = "mobility_end") private var mobilityEnd: String? = null
    @DatabaseField(columnName = "voice_sim_connection_status") private var voiceSimConnectionStatus: String? = null
    @DatabaseField(columnName = "sdk_version") private var sdkVersion: Int = 256
    @DatabaseField(columnName = "sdk_version_name") private var sdkVersionName: String? = "2.7.15-weplan-pro"
    @DatabaseField(columnName = "device") private var device: String? = null
    /**
     * Both coverage columns default to the index of COVERAGE_UNKNOWN, so an end never given
     * coverage stores that index.
     */
    @DatabaseField(columnName = "coverage_start") private var coverageStart: Int = CoverageEnum.COVERAGE_UNKNOWN.index
    @DatabaseField(columnName = "coverage_end") private var coverageEnd: Int = CoverageEnum.COVERAGE_UNKNOWN.index
}
