package com.zalrobex.utils.location.domain.model

/** A location read by the SDK. */
interface WeplanLocation {
    val latitude: Double
    val longitude: Double
}
