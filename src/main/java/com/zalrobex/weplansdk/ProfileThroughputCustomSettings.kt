package com.zalrobex.weplansdk

/** The throughput KPI's own settings: a profile for each network, and for wifi. */
interface ProfileThroughputCustomSettings : ProfileThroughputSettings {

    override fun get(connection: ConnectionType, network: NetworkGeneration): ThroughputProfile = Impl.get(this, connection, network)

    object Impl {
        /** The wifi profile on wifi, else the profile of the network; the default one when the server sent none. */
        fun get(settings: ProfileThroughputCustomSettings, connection: ConnectionType, network: NetworkGeneration): ThroughputProfile {
            val profile = if (connection == ConnectionType.WIFI) settings.getProfileWifi() else when (network) {
                NetworkGeneration.NETWORK_2G -> settings.getProfile2G()
                NetworkGeneration.NETWORK_3G -> settings.getProfile3G()
                NetworkGeneration.NETWORK_4G -> settings.getProfile4G()
                NetworkGeneration.NETWORK_5G -> settings.getProfile5G()
                NetworkGeneration.UNKNOWN -> null
            }
            return profile ?: ThroughputProfile.Default
        }
    }
}
