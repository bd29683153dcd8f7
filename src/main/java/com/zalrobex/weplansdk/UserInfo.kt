package com.zalrobex.weplansdk

/** What the user told about themself. */
interface UserInfo {
    fun getUserGender(): Gender

    fun getUserAgeRange(): AgeRange

    fun getUserBirthday(): Int
}
