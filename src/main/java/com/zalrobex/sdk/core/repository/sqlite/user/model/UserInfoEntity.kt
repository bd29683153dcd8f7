/*
 * Stores the user's gender, age range and birthday in user_info as integers, converting gender and
 * age range through their enums' value and fromValue. Invoking the instance with a UserInfo copies
 * those three values, clears the sync flag and returns the instance.
 */
package com.zalrobex.sdk.core.repository.sqlite.user.model

import com.zalrobex.weplansdk.AgeRange
import com.zalrobex.weplansdk.Gender
import com.zalrobex.weplansdk.SyncableUserInfo
import com.zalrobex.weplansdk.UserInfo
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "user_info")
internal class UserInfoEntity: SyncableUserInfo, (UserInfo) -> UserInfoEntity {

    @DatabaseField(columnName = "_id", allowGeneratedIdInsert = true, generatedId = true)
    private var id: Int = 0

    /**
     * Gender and age range start at their Undefined values until invoke copies real ones.
     */
    @DatabaseField(columnName = "gender") private var gender: Int = Gender.Undefined.value
    @DatabaseField(columnName = "birthday") private var birthday: Int = 0
    /**
     * No method here sets this to true; only a value loaded from a stored row can carry true.
     */
    @DatabaseField(columnName = "sync") private var sync: Boolean = false
    @DatabaseField(columnName = "age_range") private var ageRange: Int = AgeRange.Undefined.value

    override fun getUserGender(): Gender = Gender.fromValue(gender)
    override fun getUserAgeRange(): AgeRange = AgeRange.fromValue(ageRange)
    override fun getUserBirthday(): Int = birthday
    override fun isSynced(): Boolean = sync

    override fun invoke(userInfo: UserInfo): UserInfoEntity {
       this.gender = userInfo.getUserGender().value
       this.ageRange = userInfo.getUserAgeRange().value
       this.birthday = userInfo.getUserBirthday()
       // Every fill resets the flag, so changed user data always reads as not yet synced.
       this.sync = false
       return this
    }
}
