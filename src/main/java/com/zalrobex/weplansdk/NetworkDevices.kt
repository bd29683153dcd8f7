package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

/** A scan of the local network: the devices found and the state of the device when it ran. */
interface NetworkDevices {
    fun getEventDate(): WeplanDate
    fun getIpAddress(): String
    fun getSimConnectionStatus(): DataSimConnectionStatus
    fun getWifi(): WifiData
    fun getLocationInfo(): LocationInfo?
    fun getDeviceList(): List<NetworkDevice>
    fun getNetworkSettings(): NetworkDevicesSettings?
}
