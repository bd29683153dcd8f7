/*
 * Maps one log entry to the log_info table. Invoking the instance with tag, level, message and
 * extra fills every column except id, stamps createdAt with the current time in millis, and
 * returns the same object.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import com.zalrobex.utils.date.WeplanDateUtils
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "log_info")
internal class SdkLogInfoEntity : (String, String, String, String) -> SdkLogInfoEntity {

    @DatabaseField(columnName = "_id", allowGeneratedIdInsert = true, generatedId = true)
    private var id: Int = 0

    @DatabaseField(columnName = "tag") private var tag: String? = null
    @DatabaseField(columnName = "level") private var level: String? = null
    @DatabaseField(columnName = "message") private var message: String? = null
    @DatabaseField(columnName = "extra") private var extra: String? = null
    @DatabaseField(columnName = "created_at") private var createdAt: Long = 0

    override fun invoke(tag: String, level: String, message: String, extra: String): SdkLogInfoEntity {
        this.tag = tag
        this.level = level
        this.message = message
        this.extra = extra
        // Taken when the entry is filled, not when it is inserted, so a later save keeps this
        // moment.
        this.createdAt = WeplanDateUtils.nowMillis()
        return this
    }
}
