/*
 * Network-devices settings parsed by Gson, with each field seeded from the SDK default instance so
 * that a missing key keeps the default.
 */
package com.zalrobex.sdk.core.repository.server.datasource.api.response.kpi

import com.zalrobex.weplansdk.NetworkDevicesCustomSettings
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

internal class NetworkDevicesResponse : NetworkDevicesCustomSettings {

    @SerializedName("timeout")
    @Expose
    val rawTimeout = NetworkDevicesCustomSettings.Default.INSTANCE.timeout

    /**
     * The JSON key is banTime, but the value is served as getDelay and its default comes from the
     * default delay.
     */
    @SerializedName("banTime")
    @Expose
    val rawBanTime = NetworkDevicesCustomSettings.Default.INSTANCE.delay

    override fun getDelay(): Long { return rawBanTime }

    override fun getTimeout(): Int { return rawTimeout }

    override fun toJsonString(): String = NetworkDevicesCustomSettings.Impl.toJsonString(this)

}
