package com.zalrobex.weplansdk

/** The throughput KPI's own settings: a profile for each network, and for wifi. */
interface af : ProfileThroughputSettings {

    override fun get(connection: g4, network: k4): cf = a.a(this, connection, network)

    object a {
        /** The wifi profile on wifi, else the profile of the network; the default one when the server sent none. */
        fun a(settings: af, connection: g4, network: k4): cf {
            val profile = if (connection == g4.WIFI) settings.getProfileWifi() else when (network) {
                k4.NETWORK_2G -> settings.getProfile2G()
                k4.NETWORK_3G -> settings.getProfile3G()
                k4.NETWORK_4G -> settings.getProfile4G()
                k4.NETWORK_5G -> settings.getProfile5G()
                k4.UNKNOWN -> null
            }
            return profile ?: cf.Default
        }
    }
}
