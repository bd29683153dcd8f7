/*
 * Maps a row of the access_token table to the AccessToken interface. It keeps the refresh token
 * and expiry as stored columns and links each row to one AccountInfoEntity through a foreign key.
 * The account is attached by invoking the entity as a function, which returns the same instance.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.AccessToken
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "access_token")
@Deprecated("Not used anymore")
class AccessTokenEntity : AccessToken, (AccountInfoEntity) -> AccessTokenEntity {

    @DatabaseField(columnName = "_id", generatedId = true, allowGeneratedIdInsert = true)
    private var id: Int = 0

    @DatabaseField(columnName = "token")
    private var token: String? = null

    @DatabaseField(columnName = "refresh_token")
    private var refreshToken: String? = null

    /**
     * Epoch milliseconds, wrapped in a new WeplanDate by getExpireTime on each call.
     */
    @DatabaseField(columnName = "expire_time")
    private var expireTimeInMillis: Long = 0

    @DatabaseField(columnName = "type")
    private var type: String? = null

    /**
     * The column is declared non-null, so invoke must have set the account before the row is
     * inserted.
     */
    @DatabaseField(columnName = "id_account_info", foreign = true, canBeNull = false)
    private var accountInfo: AccountInfoEntity? = null

    override fun invoke(accountInfo: AccountInfoEntity): AccessTokenEntity {
        this.accountInfo = accountInfo
        return this
    }

    override fun getExpireTime(): WeplanDate = WeplanDate(expireTimeInMillis)

    override fun getRefreshToken(): String? = refreshToken

}
