package com.zalrobex.weplansdk

/** The location settings' values used where the server sends none. */
object DefaultLocationSettings {
    const val intervalInMillis = 60_000L
    const val minIntervalInMillis = 30_000L
    const val maxWaitTime = 120_000L
    const val expirationDurationInMillis = Long.MAX_VALUE
    const val sdkIntervalInMillis = 60_000L
    const val maxEvents = Int.MAX_VALUE
}
