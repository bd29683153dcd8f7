/*
 * Parses the server's login reply and presents it as an OptInEvent. Each nested object starts as
 * an empty default instance, so a key missing from the JSON yields defaults rather than null.
 * getAuth and getSdkAccount build new anonymous wrappers on every call, and those wrappers read
 * the parsed fields only when their methods run. The config getters return the parsed objects
 * directly. Credentials come from the auth block, while the stream names used with those
 * credentials come from the separate kpiEndpoint block.
 */
package com.zalrobex.sdk.core.repository.server.datasource.api.response

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.weplansdk.ApiCredential
import com.zalrobex.weplansdk.AmazonCredential
import com.zalrobex.weplansdk.Auth
import com.zalrobex.weplansdk.CustomKpiSettings
import com.zalrobex.weplansdk.FirehoseStream
import com.zalrobex.weplansdk.GlobalKpiSettings
import com.zalrobex.weplansdk.OptInEvent
import com.zalrobex.weplansdk.SdkConfig
import com.zalrobex.weplansdk.SdkEvent
import com.zalrobex.weplansdk.SdkSubscription
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LoginResponse : OptInEvent {

    @Expose
    @SerializedName("success")
    private var success: Boolean = false

    @SerializedName("user")
    @Expose
    private val user: UserResponse = UserResponse()

    @Expose
    @SerializedName("slots")
    private val sims: List<SimsResponse> = ArrayList()

    @SerializedName("sareco")
    @Expose
    private val sarecoResponse = SarecoResponse()

    /**
     * Holds only the opt-in flag from the sareco object. If that object or its optIn key is
     * absent, optIn stays false.
     */
    private class SarecoResponse {
        @SerializedName("optIn")
        @Expose
        val optIn:Boolean = false
    }

    @SerializedName("auth")
    @Expose
    private val authResponse = AuthResponse()

    @SerializedName("config")
    @Expose
    private val configResponse: SdkConfigResponse = SdkConfigResponse()

    @SerializedName("kpiConfig")
    @Expose
    private val kpiConfigResponse = KpiConfigResponse()

    /**
     * Read only by NewAmazonCredential, which maps each FirehoseStream to one of this object's
     * endpoint names.
     */
    @SerializedName("kpiEndpoint")
    @Expose
    private val kpiEndpoint = KpiEndpointResponse()

    override fun getAuth(): Auth {
        return object: Auth{
            override fun getAmazonCredential(): AmazonCredential? {
                val amazonResponse = authResponse.getAmazonResponse()
                // When the auth block has no Amazon part, there is no Amazon credential at all.
                // Otherwise the credential pairs it with kpiEndpoint, so stream lookups come from
                // the same login reply.
                return if(amazonResponse == null){
                    null
                } else{
                    NewAmazonCredential(amazonResponse, kpiEndpoint)
                }
            }

            override fun getApiCredential(): ApiCredential? {
                val apiResponse = authResponse.getApiResponse()
                return if(apiResponse == null){
                    null
                } else{
                    object: ApiCredential{
                        override fun getJwtToken(): String? = apiResponse.getToken()
                    }
                }
            }
        }
    }

    override fun getSdkAccount(): SdkEvent {
        return object : SdkEvent{
            override fun getActiveSdkSubscriptionList(): List<SdkSubscription> {
                // Returns the list the parser built, with each SimsResponse serving as an
                // SdkSubscription. When there is no slots key, this is the empty default list.
                return sims
            }

            override fun getWeplanAccountId(): Int {
                return user.getIdWeplanAccount()
            }

            /**
             * Username and password are never read from this reply, so both always come back null.
             */
            override fun getUsername(): String? {
                 return null
            }

            override fun getPassword(): String? {
                return null
            }

            override fun isOptIn(): Boolean {
                return sarecoResponse.optIn
            }

            /**
             * Reports the moment of the call rather than a value from the response, so two calls
             * can return different dates.
             */
            override fun getCreationDate(): WeplanDate {
               return WeplanDateUtils.now()
            }
        }
    }

    override fun getSdkConfig(): SdkConfig = configResponse
    /**
     * Both kpi getters return the one KpiConfigResponse instance, seen through its two interfaces.
     */
    override fun getSdkCustomKpiSettings(): CustomKpiSettings = kpiConfigResponse
    override fun getSdkGlobalKpiSettings(): GlobalKpiSettings = kpiConfigResponse


    private class NewAmazonCredential(private val amazonResponse: AuthResponse.AmazonResponse, private val kpiEndpoint: KpiEndpointResponse): AmazonCredential{
        override fun getAccessKeyId(): String? {
           return amazonResponse.getAccessKeyId()
        }

        /**
         * The expiry is built from the raw expire time in the Amazon block, and a new WeplanDate
         * is wrapped around it on each call.
         */
        override fun getExpireDate(): WeplanDate {
            return WeplanDate(amazonResponse.getExpireTime())
        }

        override fun getKeySecret(): String? {
            return amazonResponse.getSecretKey()
        }

        override fun getStreamName(firehoseStream: FirehoseStream): String? {
            // The when is an expression over an enum with no else branch, so Kotlin requires a
            // case for every FirehoseStream, and adding a stream will not compile until it is
            // mapped here. Some names differ between the two sides: for example, Battery reads
            // getBatteryUsage and MobilitySnapshot reads getMobility.
            return when(firehoseStream){
                FirehoseStream.AppCellTraffic -> kpiEndpoint.getAppCellTraffic()
                FirehoseStream.AppThroughput -> kpiEndpoint.getAppThroughput()
                FirehoseStream.GlobalThroughput -> kpiEndpoint.getGlobalThroughput()
                FirehoseStream.AppUsage -> kpiEndpoint.getAppUsage()
                FirehoseStream.Battery -> kpiEndpoint.getBatteryUsage()
                FirehoseStream.Ping -> kpiEndpoint.getPing()
                FirehoseStream.CellData -> kpiEndpoint.getCellData()
                FirehoseStream.PhoneCall -> kpiEndpoint.getPhoneCall()
                FirehoseStream.ScanWifi -> kpiEndpoint.getScanWifi()
                FirehoseStream.LocationGroup -> kpiEndpoint.getLocationGroup()
                FirehoseStream.MobilitySnapshot -> kpiEndpoint.getMobility()
                FirehoseStream.ScreenUsage -> kpiEndpoint.getScreenUsage()
                FirehoseStream.Indoor -> kpiEndpoint.getIndoor()
                FirehoseStream.ActiveSnapshot -> kpiEndpoint.getActiveSnapshot()
                FirehoseStream.NetworkDevices -> kpiEndpoint.getNetworkDevices()
                FirehoseStream.AppStats -> kpiEndpoint.getAppStats()
                FirehoseStream.LocationCell -> kpiEndpoint.getLocationCell()
                FirehoseStream.SensorListWindow -> kpiEndpoint.getSensorListWindow()
                FirehoseStream.MobilityInterval -> kpiEndpoint.getMobilityInterval()
            }
        }

    }

}
