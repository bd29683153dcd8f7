package com.zalrobex.utils.location.domain.model

import com.zalrobex.utils.location.repository.WrappedLocationResult

/** Told of each new location result and of locations becoming available or unavailable. */
interface WeplanLocationResultListener {
    fun onLocationResult(result: WrappedLocationResult)

    fun onLocationAvailabilityChange(available: Boolean)
}
