/*
 * Wifi-scan settings parsed by Gson, with literal defaults that a payload key overrides field by
 * field.
 */
package com.zalrobex.sdk.core.repository.server.datasource.api.response.kpi

import com.zalrobex.weplansdk.ScanWifiCustomSettings
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

internal class ScanWifiResponse : ScanWifiCustomSettings {

    @SerializedName("maxWifi")
    @Expose
    val rawLimit = 5

    /**
     * 600_000 ms is 10 minutes, the default for both this scan ban and the forced-scan ban below.
     */
    @SerializedName("banTime")
    @Expose
    val rawBanTime = 600_000L

    @SerializedName("forceScanBanTime")
    @Expose
    val rawForceScanBanTime = 600_000L
    @SerializedName("minWifiRssi")
    @Expose
    val rawMinWifiRssi = -65

    /**
     * Read from the maxWifi key.
     */
    override fun getLimit(): Int = rawLimit

    override fun getBanTimeInMillis(): Long = rawBanTime

    override fun getMinRssi(): Int = rawMinWifiRssi

    override fun getForceScanWifiBanTimeInMillis(): Long = rawForceScanBanTime

}
