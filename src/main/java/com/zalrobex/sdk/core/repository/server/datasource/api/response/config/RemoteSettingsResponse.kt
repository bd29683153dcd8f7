/*
 * Binds the server's general settings section: "minSendTime" fills remoteSettingsDelay and
 * "cellIdentitySampleTime" fills its namesake. Both are 0L when their key is absent.
 */
package com.zalrobex.sdk.core.repository.server.datasource.api.response.config

import com.zalrobex.weplansdk.RemoteSettings
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RemoteSettingsResponse: RemoteSettings {
    @SerializedName("minSendTime")
    @Expose
    override val remoteSettingsDelay: Long = 0L

    @SerializedName("cellIdentitySampleTime")
    @Expose
    override val cellIdentitySampleTime: Long = 0L
}
