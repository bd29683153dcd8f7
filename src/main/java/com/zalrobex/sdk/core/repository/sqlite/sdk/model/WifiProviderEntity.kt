/*
 * Maps the "wifi_provider" table for ORMLite: a wifi BSSID with the start and end of its
 * provider's IP range, all strings, plus a generated "_id".
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/** The provider of a wifi network, with its IP range. */
@DatabaseTable(tableName = "wifi_provider")
class WifiProviderEntity {

    @DatabaseField(columnName = "_id", generatedId = true, allowGeneratedIdInsert = true)
    private var id: Int = 0

    @DatabaseField(columnName = "wifi_bssid") private var wifiBssid: String? = null
    @DatabaseField(columnName = "range_start") private var rangeStart: String? = null
    @DatabaseField(columnName = "range_end") private var rangeEnd: String? = null
}
