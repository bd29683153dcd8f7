package com.zalrobex.weplansdk

/** The connection that data goes through. */
enum class g4 { WIFI, MOBILE, UNKNOWN }
