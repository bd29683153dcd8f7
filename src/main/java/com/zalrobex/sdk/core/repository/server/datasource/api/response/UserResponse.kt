/*
 * Gson reads the account id from the JSON key "id"; it stays 0 when the key is absent.
 */
package com.zalrobex.sdk.core.repository.server.datasource.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UserResponse {

    @SerializedName("id")
    @Expose
    private val idWeplanAccount: Int = 0

    fun getIdWeplanAccount(): Int = idWeplanAccount
}
