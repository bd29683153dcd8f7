/*
 * Maps the "call" table for ORMLite: a generated "_id", a country code and two vowifi availability
 * ints.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/** A call (legacy table, dropped in version 41). */
@DatabaseTable(tableName = "call")
class CallEntity {

    /**
     * An id of 0 gets a generated key on insert; a nonzero id is inserted as set.
     */
    @DatabaseField(columnName = "_id", generatedId = true, allowGeneratedIdInsert = true)
    private var id: Int = 0

    @DatabaseField(columnName = "country_code") private var countryCode: String? = null
    @DatabaseField(columnName = "vowifi_available_start") private var vowifiAvailableStart: Int = 0
    @DatabaseField(columnName = "vowifi_available_end") private var vowifiAvailableEnd: Int = 0
}
