/*
 * Ping settings parsed by Gson, where raw fields keep the units the server sends and the getters
 * convert them where the interface asks for other units.
 */
package com.zalrobex.sdk.core.repository.server.datasource.api.response.kpi

import com.zalrobex.weplansdk.PingCustomSettings
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

internal class PingResponse : PingCustomSettings {

    /**
     * Empty by default, so with no urlList key getUrlList returns an empty list.
     */
    @SerializedName("urlList")
    @Expose
    val rawUrlList: List<String> = mutableListOf<String>()

    @SerializedName("count")
    @Expose
    val rawCount = PingCustomSettings.Default.INSTANCE.count

    @SerializedName("interval")
    @Expose
    val rawIntervalInMillis = 400

    @SerializedName("banTime")
    @Expose
    val rawBanTimeInMillis = 300_000

    @SerializedName("saveRecords")
    @Expose
    val rawSaveRecords = PingCustomSettings.Default.INSTANCE.saveRecords()

    override fun getRandomUrl(): String = PingCustomSettings.Impl.getRandomUrl(this)

    /**
     * 400 ms becomes 0.4 s; dividing by 1000.0 keeps the fraction.
     */
    override fun getIntervalInSeconds(): Double = rawIntervalInMillis / 1000.0

    override fun getUrlList(): List<String> = rawUrlList

    override fun getCount(): Int = rawCount

    /**
     * Integer division truncates: 300000 ms gives 5 minutes, and 90000 ms gives 1.
     */
    override fun getBanTimeInMinutes(): Int = rawBanTimeInMillis / 1000 / 60

    override fun saveRecords(): Boolean = rawSaveRecords
}
