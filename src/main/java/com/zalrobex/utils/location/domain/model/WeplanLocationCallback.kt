package com.zalrobex.utils.location.domain.model

/** Told of the last location, or null when there is none or it may not be read. */
interface WeplanLocationCallback {
    fun onLatestLocationAvailable(location: WeplanLocation?)
}
