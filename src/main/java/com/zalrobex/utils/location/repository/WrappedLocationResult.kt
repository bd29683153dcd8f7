package com.zalrobex.utils.location.repository

import com.google.android.gms.location.LocationResult
import com.zalrobex.utils.location.domain.model.WeplanLocation
import com.zalrobex.utils.location.domain.model.WeplanLocationSettings

/** The locations of one fused location result, with the settings they were requested with. */
class WrappedLocationResult(result: LocationResult, val settings: WeplanLocationSettings) {
    val locations: List<WeplanLocation> = result.locations.map { WrappedLocation(it) }
}
