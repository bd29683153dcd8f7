/*
 * Represents the whole SDK configuration reply as one Gson-bound object implementing SdkConfig.
 * Each JSON section binds to its own response class and starts as a fresh default instance, so a
 * section missing from the payload still yields that class's defaults. Most sections sit in
 * private fields and are exposed through SdkConfig properties typed as interfaces.
 * profileCoverageLocation and trigger are exposed with their concrete response types, and the
 * "mobility" section feeds two properties.
 */
package com.zalrobex.sdk.core.repository.server.datasource.api.response

import com.zalrobex.sdk.core.repository.server.datasource.api.response.config.CoverageLocationResponse
import com.zalrobex.sdk.core.repository.server.datasource.api.response.config.FirehoseResponse
import com.zalrobex.sdk.core.repository.server.datasource.api.response.config.ProfileLocationResponse
import com.zalrobex.sdk.core.repository.server.datasource.api.response.config.RemoteSettingsResponse
import com.zalrobex.sdk.core.repository.server.datasource.api.response.config.TriggerResponse
import com.zalrobex.weplansdk.AlarmSettings
import com.zalrobex.weplansdk.FirehoseSettings
import com.zalrobex.weplansdk.MobilityIntervalSettings
import com.zalrobex.weplansdk.ProfileLocation
import com.zalrobex.weplansdk.RemoteSettings
import com.zalrobex.weplansdk.SdkConfig
import com.zalrobex.weplansdk.SensorListWindowSettings
import com.zalrobex.weplansdk.WifiProviderSettings
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SdkConfigResponse: SdkConfig {

    /**
     * The private field carries the concrete type because Gson uses the declared field type to
     * decide what to build. The getter below then hands the instance out as FirehoseSettings; the
     * same pattern repeats for the other private sections.
     */
    @SerializedName("firehose")
    @Expose
    private val firehose = FirehoseResponse()

    override val firehoseSettings: FirehoseSettings
        get() = firehose

    @SerializedName("profileCoverageLocation")
    @Expose
    override val profileCoverageLocation: CoverageLocationResponse = CoverageLocationResponse()

    @SerializedName("profileMobilityLocation")
    @Expose
    private val profileMobilityLocation = ProfileLocationResponse()

    override val profileMobilityLocationSettings: ProfileLocation.Settings
        get() = profileMobilityLocation

    @SerializedName("trigger")
    @Expose
    override val trigger: TriggerResponse = TriggerResponse()

    @SerializedName("settings")
    @Expose
    private val settings = RemoteSettingsResponse()

    override val remoteSettings: RemoteSettings
        get() = settings

    @SerializedName("wifiProvider")
    @Expose
    private val wifiProvider = WifiProviderSettingsResponse()

    override val wifiProviderSettings: WifiProviderSettings
        get() = wifiProvider

    @SerializedName("alarm")
    @Expose
    private val alarmSettingsResponse = AlarmSettingsResponse()

    override val alarmSettings: AlarmSettings
        get() = alarmSettingsResponse

    @SerializedName("mobility")
    @Expose
    private val mobilityResponse = MobilityResponse()

    /**
     * Both mobilityIntervalSettings and sensorListWindowSettings come from the one "mobility"
     * object. Each read calls into MobilityResponse again rather than caching a result here.
     */
    override val mobilityIntervalSettings: MobilityIntervalSettings
        get() = mobilityResponse.getMobilityIntervalSettings()

    override val sensorListWindowSettings: SensorListWindowSettings
        get() = mobilityResponse.getSensorListWindowSettings()

}
