/*
 * Maps a login reply onto the AuthToken interface. Gson fills four raw fields from the keys in
 * SerializationNames, and the overriding properties read them back, turning the expiry into a
 * WeplanDate.
 */
package com.zalrobex.sdk.core.repository.server.datasource.api.response

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.AuthToken
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class OldLoginResponse: AuthToken {
    @SerializedName(SerializationNames.TOKEN)
    @Expose
    val accessToken: String? = null

    @SerializedName(SerializationNames.REFRESH_TOKEN)
    @Expose
    val rawRefreshToken: String? = null

    @SerializedName(SerializationNames.EXPIRE_TIME)
    @Expose
    val expireTimeInMillis: Long = 0L

    @SerializedName(SerializationNames.TOKEN_TYPE)
    @Expose
    val rawType: String? = null

    override val token: String?
        get() = accessToken

    override val refreshToken: String?
        get() = rawRefreshToken

    /**
     * A new WeplanDate is built on every read. With no "expiresAt" key the millis stay 0L and that
     * value is wrapped.
     */
    override val expireTime: WeplanDate
        get() = WeplanDate(expireTimeInMillis)

    override val type: String?
        get() = rawType

    /**
     * Holds the JSON key strings used by the annotations above, so each key is spelled in one
     * place.
     */
    object SerializationNames {
        const val TOKEN_TYPE = "tokenType"
        const val EXPIRE_TIME = "expiresAt"
        const val REFRESH_TOKEN = "refreshToken"
        const val TOKEN = "accessToken"
    }
}
