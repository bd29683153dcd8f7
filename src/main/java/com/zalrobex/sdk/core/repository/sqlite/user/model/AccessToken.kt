/*
 * Maps the access_token table, where each row is linked through a required foreign key to an
 * AccountInfo row. Invoking the instance with an AccountInfo sets only that link and returns the
 * instance. getExpireTime wraps the stored millis in a WeplanDate that is built without a
 * timezone.
 */
package com.zalrobex.sdk.core.repository.sqlite.user.model

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.AccessTokenInfo
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "access_token")
internal class AccessToken : AccessTokenInfo, (AccountInfo) -> AccessToken {

    @DatabaseField(columnName = "_id", allowGeneratedIdInsert = true, generatedId = true)
    private var id: Int = 0

    @DatabaseField(columnName = "type") private var type: String? = null
    @DatabaseField(columnName = "expire_time") private var expireTimeInMillis: Long = 0
    @DatabaseField(columnName = "token") private var token: String? = null

    /**
     * Readable through AccessTokenInfo, but its setter is private, so only this class or ORMLite
     * writes it.
     */
    @DatabaseField(columnName = "refresh_token") override var refreshToken: String? = null
        private set
    /**
     * foreign = true stores only the AccountInfo id in this column; canBeNull = false declares the
     * column non-null.
     */
    @DatabaseField(columnName = "id_account_info", foreign = true, canBeNull = false) private var accountInfo: AccountInfo? = null

    override fun getExpireTime(): WeplanDate = WeplanDate(expireTimeInMillis)

    override fun invoke(accountInfo: AccountInfo): AccessToken {
        this.accountInfo = accountInfo
        return this
    }
}
