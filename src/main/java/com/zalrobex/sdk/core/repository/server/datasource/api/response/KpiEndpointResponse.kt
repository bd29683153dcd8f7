/*
 * Gson fills one nullable string per KPI from the JSON key of the same name, and the getter of
 * that name returns it unchanged, null when the server left the key out, so each caller picks its
 * own fallback.
 */
package com.zalrobex.sdk.core.repository.server.datasource.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** The name of the Firehose stream of each KPI. */
class KpiEndpointResponse {
    @SerializedName("appCellTraffic") @Expose private val appCellTraffic: String? = null
    @SerializedName("appThroughput") @Expose private val appThroughput: String? = null
    @SerializedName("globalThroughput") @Expose private val globalThroughput: String? = null
    @SerializedName("appUsage") @Expose private val appUsage: String? = null
    @SerializedName("batteryUsage") @Expose private val batteryUsage: String? = null
    @SerializedName("ping") @Expose private val ping: String? = null
    @SerializedName("cellData") @Expose private val cellData: String? = null
    @SerializedName("phoneCall") @Expose private val phoneCall: String? = null
    @SerializedName("scanWifi") @Expose private val scanWifi: String? = null
    @SerializedName("locationGroup") @Expose private val locationGroup: String? = null
    @SerializedName("mobility") @Expose private val mobility: String? = null
    @SerializedName("screenUsage") @Expose private val screenUsage: String? = null
    @SerializedName("indoor") @Expose private val indoor: String? = null
    @SerializedName("activeSnapshot") @Expose private val activeSnapshot: String? = null
    @SerializedName("networkDevices") @Expose private val networkDevices: String? = null
    @SerializedName("appStats") @Expose private val appStats: String? = null
    @SerializedName("locationCell") @Expose private val locationCell: String? = null
    /**
     * The keys "sensorListWindow" and "mobilityInterval" also name the two settings objects that
     * MobilityResponse reads; here they map to plain strings.
     */
    @SerializedName("sensorListWindow") @Expose private val sensorListWindow: String? = null
    @SerializedName("mobilityInterval") @Expose private val mobilityInterval: String? = null

    /**
     * A new KPI needs both a field with its key and a matching getter.
     */
    fun getAppCellTraffic(): String? = appCellTraffic
    fun getAppThroughput(): String? = appThroughput
    fun getGlobalThroughput(): String? = globalThroughput
    fun getAppUsage(): String? = appUsage
    fun getBatteryUsage(): String? = batteryUsage
    fun getPing(): String? = ping
    fun getCellData(): String? = cellData
    fun getPhoneCall(): String? = phoneCall
    fun getScanWifi(): String? = scanWifi
    fun getLocationGroup(): String? = locationGroup
    fun getMobility(): String? = mobility
    fun getScreenUsage(): String? = screenUsage
    fun getIndoor(): String? = indoor
    fun getActiveSnapshot(): String? = activeSnapshot
    fun getNetworkDevices(): String? = networkDevices
    fun getAppStats(): String? = appStats
    fun getLocationCell(): String? = locationCell
    fun getSensorListWindow(): String? = sensorListWindow
    fun getMobilityInterval(): String? = mobilityInterval
}
