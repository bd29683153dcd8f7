package com.zalrobex.sdk.core.repository.server.datasource.api.response.kpi

import com.zalrobex.weplansdk.vc
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

internal class NetworkDevicesResponse : vc {

    @SerializedName("timeout")
    @Expose
    val rawTimeout = vc.b.b.timeout

    @SerializedName("banTime")
    @Expose
    val rawBanTime = vc.b.b.delay

    override fun getDelay(): Long { return rawBanTime }

    override fun getTimeout(): Int { return rawTimeout }

    override fun toJsonString(): String = vc.c.a(this)

}
