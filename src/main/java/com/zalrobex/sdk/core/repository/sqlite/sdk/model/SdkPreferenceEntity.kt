/*
 * Maps the "preferences" table for ORMLite; only the generated "_id" key is declared here.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/** A preference of the SDK. */
@DatabaseTable(tableName = "preferences")
class SdkPreferenceEntity {

    @DatabaseField(columnName = "_id", generatedId = true, allowGeneratedIdInsert = true)
    private var id: Int = 0
}
