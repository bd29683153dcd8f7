package com.zalrobex.weplansdk

/** The generation of the mobile network. */
enum class NetworkGeneration { NETWORK_2G, NETWORK_3G, NETWORK_4G, NETWORK_5G, UNKNOWN }
