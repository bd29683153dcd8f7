/*
 * Adapts an Android Location to WeplanLocation; each coordinate is read from the wrapped Location
 * on every access, not copied.
 */
package com.zalrobex.utils.location.repository

import android.location.Location
import com.zalrobex.utils.location.domain.model.WeplanLocation

/** An Android location as a WeplanLocation. */
class WrappedLocation(private val location: Location) : WeplanLocation {
    override val latitude: Double get() = location.latitude
    override val longitude: Double get() = location.longitude
}
