package com.zalrobex.utils.location.repository.datasource

/** Where the location settings are kept; null when none are kept yet. */
interface LocationSettingsDataSource<T> {
    fun get(): T?

    fun update(value: T)
}
