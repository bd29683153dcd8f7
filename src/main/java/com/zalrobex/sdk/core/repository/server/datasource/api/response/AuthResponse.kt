/*
 * Gson fills this from the auth reply: one nested object with an access key id, secret key and
 * expiry time, and an "api" object with a token. Each private val is read only through its getter,
 * and a key absent from the JSON leaves null, or 0 for the expiry.
 */
package com.zalrobex.sdk.core.repository.server.datasource.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AuthResponse {

    @SerializedName("amazon")
    @Expose
    private val amazonResponse: AmazonResponse? = null

    @SerializedName("api")
    @Expose
    private val apiResponse: ApiResponse? = null

    fun getAmazonResponse(): AmazonResponse? = amazonResponse

    fun getApiResponse(): ApiResponse? = apiResponse

    class AmazonResponse {

        @SerializedName("accessKeyId")
        @Expose
        private val accessKeyId: String? = null

        @SerializedName("secretKey")
        @Expose
        private val secretKey: String? = null

        @SerializedName("expireTime")
        @Expose
        private val expireTime: Long = 0L

        fun getAccessKeyId(): String? = accessKeyId

        fun getSecretKey(): String? = secretKey

        fun getExpireTime(): Long = expireTime
    }

    class ApiResponse {

        @SerializedName("token")
        @Expose
        private val token: String? = null

        fun getToken(): String? = token
    }
}
