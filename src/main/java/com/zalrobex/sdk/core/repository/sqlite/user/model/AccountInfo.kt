/*
 * Persists account credentials, relation ids and the opt-in flag in the account_info table and
 * serves them through three interfaces. A row starts from invoke with a creation date. The update
 * methods then refresh its fields from credentials, from an SdkEvent or from another AccountExtra,
 * and each one changes only its own set of columns. Every public setter is private, so these
 * methods are the only writers apart from ORMLite.
 */
package com.zalrobex.sdk.core.repository.sqlite.user.model

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.AccountCredentials
import com.zalrobex.weplansdk.AccountExtra
import com.zalrobex.weplansdk.SdkEvent
import com.zalrobex.weplansdk.WeplanAccountInfo
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "account_info")
internal class AccountInfo : AccountCredentials, AccountExtra, WeplanAccountInfo,
    (String, String, WeplanDate) -> AccountInfo, (WeplanDate) -> AccountInfo {

    @DatabaseField(columnName = "_id", allowGeneratedIdInsert = true, generatedId = true)
    private var id: Int = 0

    @DatabaseField(columnName = "id_weplan_account") override var weplanAccountId: Int = 0
        private set
    @DatabaseField(columnName = "id_relation_line_plan") override var relationLinePlanId: Int = 0
        private set
    @DatabaseField(columnName = "id_relation_weplan_device") private var relationWeplanDevice: Int = 0
    @DatabaseField(columnName = "username") override var username: String? = null
        private set
    @DatabaseField(columnName = "password") override var password: String? = null
        private set
    @DatabaseField(columnName = "creation_timestamp") private var creationTimestamp: Long = 0
    /**
     * Opt-in starts as true until an SdkEvent or AccountExtra update overwrites it.
     */
    @DatabaseField(columnName = "opt_in") private var optIn: Boolean = true

    override val relationWeplanDeviceId: Int get() = relationWeplanDevice

    override val isOptIn: Boolean get() = optIn

    override val creationDate: WeplanDate get() = WeplanDate(creationTimestamp)

    /**
     * Sets only the creation time; credentials and ids keep their defaults until an update method
     * fills them.
     */
    override fun invoke(date: WeplanDate): AccountInfo {
        this.creationTimestamp = date.millis
        return this
    }

    @Deprecated("Do not use. Only remains for database migration retrocompatibility")
    override fun invoke(username: String, password: String, creationDate: WeplanDate): AccountInfo {
        this.username = username
        this.password = password
        this.creationTimestamp = creationDate.millis
        return this
    }

    /**
     * Copies only username and password; ids, opt-in and creation time stay as they were.
     */
    fun updateFromAccountInfo(accountInfo: AccountCredentials) {
        this.username = accountInfo.username
        this.password = accountInfo.password
    }

    fun updateFromSdkAccount(sdkAccount: SdkEvent) {
        optIn = sdkAccount.isOptIn
        weplanAccountId = sdkAccount.weplanAccountId
        // Only the first active subscription is used; with an empty list the relation ids keep
        // their earlier values, while opt-in and account id are still updated.
        sdkAccount.activeSdkSubscriptionList.firstOrNull()
            ?.let {
                relationLinePlanId = it.relationLinePlanId
                relationWeplanDevice = it.relationWeplanDeviceId
            }
    }

    /**
     * Unlike updateFromSdkAccount, this always overwrites both relation ids, even with zero
     * values.
     */
    fun updateFromAccountExtra(accountExtra: AccountExtra) {
        weplanAccountId = accountExtra.weplanAccountId
        relationLinePlanId = accountExtra.relationLinePlanId
        relationWeplanDevice = accountExtra.relationWeplanDeviceId
        optIn = accountExtra.isOptIn
    }
}
