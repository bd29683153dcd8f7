/*
 * Persists one network-devices snapshot as a row of the network_devices table through ORMLite and
 * reads it back as a NetworkDevicesSnapshot. An instance is filled by fromNetworkDevices, or by
 * calling the instance as a function with the same two arguments. Filling copies the event time as
 * separate millis and timezone and copies the IP. It also turns the SIM status, Wi-Fi data,
 * location, device list and settings into JSON text columns. The getters parse those columns again
 * on every call and substitute Unknown values or null where a column is missing.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.DataSimConnectionStatus
import com.zalrobex.weplansdk.LocationInfo
import com.zalrobex.weplansdk.NetworkDevice
import com.zalrobex.weplansdk.NetworkDevices
import com.zalrobex.weplansdk.NetworkDevicesSettings
import com.zalrobex.weplansdk.NetworkDevicesSnapshot
import com.zalrobex.weplansdk.WifiData
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "network_devices")
internal class NetworkDevicesEntity : NetworkDevicesSnapshot, (Int, NetworkDevices) -> NetworkDevicesEntity {

    /**
     * Left at 0 so the database assigns the key on insert; allowGeneratedIdInsert also lets an
     * explicitly set id be written.
     */
    @DatabaseField(columnName = "_id", allowGeneratedIdInsert = true, generatedId = true)
    private var id: Int = 0

    /**
     * Line-plan relation the snapshot belongs to, taken from the first argument of
     * fromNetworkDevices.
     */
    @DatabaseField(columnName = "id_rlp") private var idRelationLinePlan: Int = 0

    /**
     * Millis and timezone are kept in separate columns and joined again into a WeplanDate by
     * getEventDate.
     */
    @DatabaseField(columnName = "timestamp") private var timestamp: Long = 0
    @DatabaseField(columnName = "timezone") private var timezone: String? = null
    @DatabaseField(columnName = "ip") private var ip: String? = null

    @DatabaseField(columnName = "data_sim_connection_status") private var dataSimConnectionStatus: String? = null
    @DatabaseField(columnName = "wifi_data") private var wifiData: String? = null
    @DatabaseField(columnName = "location") private var location: String? = null
    @DatabaseField(columnName = "devices") private var devices: String? = null
    @DatabaseField(columnName = "settings") private var settings: String? = null

    /**
     * No method here assigns these two fields, so a row keeps whatever the initializers set.
     */
    @DatabaseField(columnName = "sdk_version") private var sdkVersion: Int = 256
    @DatabaseField(columnName = "sdk_version_name") private var sdkVersionName: String = "2.7.15-weplan-pro"

    override fun getRelationLinePlan(): Int = idRelationLinePlan
    override fun getEventDate(): WeplanDate = WeplanDate(timestamp, timezone)

    // Falls back to the unknown status when nothing valid is stored
    override fun getSimConnectionStatus(): DataSimConnectionStatus =
        dataSimConnectionStatus?.let { DataSimConnectionStatus.fromJsonString(it) } ?: DataSimConnectionStatus.Unknown
    /**
     * Unlike the SIM status, a null column goes to the parser unchanged; only a null parse result
     * becomes WifiData.Unknown.
     */
    override fun getWifi(): WifiData = WifiData.fromJsonString(wifiData) ?: WifiData.Unknown
    /**
     * No fallback here: a null result from the parser reaches the caller as null.
     */
    override fun getLocationInfo(): LocationInfo? = LocationInfo.fromJsonString(location)
    override fun getDeviceList(): List<NetworkDevice> = NetworkDevice.listFromJsonString(devices)
    override fun getNetworkSettings(): NetworkDevicesSettings? = settings?.let { NetworkDevicesSettings.fromJsonString(it) }
    /**
     * A missing IP reads as an empty string, never as null.
     */
    override fun getIpAddress(): String = ip.orEmpty()
    override fun getSdkVersionCode(): Int = sdkVersion
    override fun getSdkVersionText(): String = sdkVersionName

    fun getId(): Int = id

    /**
     * Overwrites every snapshot column except id and the two sdk version fields, so reusing an
     * instance replaces its earlier content, including setting location and settings back to null.
     */
    fun fromNetworkDevices(idRelationLinePlan: Int, networkDevices: NetworkDevices): NetworkDevicesEntity {
        this.idRelationLinePlan = idRelationLinePlan
        this.timestamp = networkDevices.getEventDate().millis
        this.timezone = networkDevices.getEventDate().toLocalDate().timezone
        this.ip = networkDevices.getIpAddress()
        this.dataSimConnectionStatus = networkDevices.getSimConnectionStatus().toJsonString()
        this.wifiData = networkDevices.getWifi().toJsonString()
        // Optional parts become null columns, which getLocationInfo and getNetworkSettings return
        // as null.
        this.location = networkDevices.getLocationInfo()?.toJsonString()
        this.devices = NetworkDevice.listToJsonString(networkDevices.getDeviceList())
        this.settings = networkDevices.getNetworkSettings()?.toJsonString()

        return this
    }

    /**
     * Lets the instance serve where an (Int, NetworkDevices) -> NetworkDevicesEntity factory is
     * expected.
     */
    override fun invoke(idRelationLinePlan: Int, networkDevices: NetworkDevices): NetworkDevicesEntity {
        return fromNetworkDevices(idRelationLinePlan, networkDevices)
    }
}
