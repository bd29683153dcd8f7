/*
 * Maps a row of the account_info table to both AccountInfo and AccountExtra. An instance is filled
 * in steps: one invoke overload stores the credentials and creation time, the other stores only
 * the creation time, and applyAccountExtra copies the account, line-plan and device ids plus the
 * opt-in flag. The getters read those same columns back.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.AccountExtra
import com.zalrobex.weplansdk.AccountInfo
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "account_info")
@Deprecated("Not used anymore")
class AccountInfoEntity : AccountInfo, AccountExtra,
    (String, String, WeplanDate) -> AccountInfoEntity,
    (WeplanDate) -> AccountInfoEntity {

    @DatabaseField(columnName = "_id", generatedId = true, allowGeneratedIdInsert = true)
    private var id: Int = 0

    @DatabaseField(columnName = "username")
    private var username: String? = null

    @DatabaseField(columnName = "password")
    private var password: String? = null

    /**
     * Kept as epoch milliseconds from WeplanDate.millis; getCreationDate wraps it in a new
     * WeplanDate on each call.
     */
    @DatabaseField(columnName = "creation_timestamp")
    private var creationTimestamp: Long = 0

    @DatabaseField(columnName = "id_weplan_account")
    override var weplanAccountId: Int = 0
        private set

    @DatabaseField(columnName = "id_relation_line_plan")
    override var relationLinePlanId: Int = 0
        private set

    @DatabaseField(columnName = "id_relation_weplan_device")
    private var relationWeplanDevice: Int = 0

    /**
     * Defaults to true, so a row that never went through applyAccountExtra reads as opted in.
     */
    @DatabaseField(columnName = "opt_in")
    private var optIn: Boolean = true

    override fun invoke(date: WeplanDate): AccountInfoEntity {
        creationTimestamp = date.millis
        return this
    }

    override fun invoke(
        username: String,
        password: String,
        creationDate: WeplanDate
    ): AccountInfoEntity {
        this.username = username
        this.password = password
        this.creationTimestamp = creationDate.millis
        return this
    }

    /**
     * Overwrites all four extra columns together; no value from an earlier call is kept.
     */
    fun applyAccountExtra(accountExtra: AccountExtra) {
        this.weplanAccountId = accountExtra.weplanAccountId
        this.relationLinePlanId = accountExtra.relationLinePlanId
        this.relationWeplanDevice = accountExtra.relationWeplanDeviceId
        this.optIn = accountExtra.isOptIn
    }

    override fun getCreationDate(): WeplanDate = WeplanDate(creationTimestamp)

    override fun getPassword(): String? = password

    override val relationWeplanDeviceId: Int get() = relationWeplanDevice

    override fun getUsername(): String? = username

    override val isOptIn: Boolean get() = optIn

    /**
     * Both checks run the default implementation from AccountExtra against this instance.
     */
    override fun isValid(): Boolean = super<AccountExtra>.isValid()

    override fun isValidOptIn(): Boolean = super<AccountExtra>.isValidOptIn()

}
