/*
 * Location-grouping settings parsed by Gson. Unlike most responses here, its defaults are literals
 * in the class rather than values from a shared default instance, and it does not override
 * toJsonString.
 */
package com.zalrobex.sdk.core.repository.server.datasource.api.response.kpi

import com.zalrobex.weplansdk.LocationGroupCustomSettings
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

internal class LocationGroupResponse : LocationGroupCustomSettings {

    /**
     * Served as getGroupDistanceLimit, not under a name that matches the key.
     */
    @SerializedName("maxDistance")
    @Expose
    val maxDistance = 20

    @SerializedName("maxAccuracy")
    @Expose
    val rawAccuracy = 100

    @SerializedName("maxWifi")
    @Expose
    val rawWifi = 5

    /**
     * 180000 ms is 3 minutes, while the grouping window below, 30000 ms, is 30 seconds.
     */
    @SerializedName("minTimeTriggerWifiScan")
    @Expose
    val rawMinTimeTriggerWifiScan = 180000L

    @SerializedName("maxTimeGroupByWifiScan")
    @Expose
    val rawMaxTimeGroupByWifiScan = 30000L

    @SerializedName("minWifiRssi")
    @Expose
    val rawMinWifiRssi = -65

    override fun getWifiLimit(): Int { return rawWifi }
    override fun getMaxAccuracy(): Int { return rawAccuracy }
    override fun getGroupDistanceLimit(): Int { return maxDistance }
    override fun getMinWifiRssi(): Int { return rawMinWifiRssi }
    override fun getMaxTimeToGroupByWifiScan(): Long { return rawMaxTimeGroupByWifiScan }
    override fun getMinTimeTriggerWifiScan(): Long { return rawMinTimeTriggerWifiScan }

}
