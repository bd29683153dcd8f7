/*
 * Cell-location settings parsed by Gson and served through LocationCellCustomSettings. Each raw
 * field is seeded from the SDK default instance, so an absent key falls back to that default, and
 * each getter returns its raw field unchanged.
 */
package com.zalrobex.sdk.core.repository.server.datasource.api.response.kpi

import com.zalrobex.weplansdk.LocationCellCustomSettings
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

internal class LocationCellResponse : LocationCellCustomSettings {

    @SerializedName("locationMinAccuracy")
    @Expose
    val rawLocationMinAccuracy = LocationCellCustomSettings.Default.INSTANCE.locationMinAccuracy

    /**
     * The JSON key says ElapsedTime while the getter says TimeElapsedMillis; renaming the key
     * breaks the mapping, and renaming the getter breaks the override.
     */
    @SerializedName("locationMaxElapsedTime")
    @Expose
    val rawLocationMaxElapsedTime = LocationCellCustomSettings.Default.INSTANCE.locationMaxTimeElapsedMillis

    @SerializedName("locationGeohashLevel")
    @Expose
    val rawGeohashLevel = LocationCellCustomSettings.Default.INSTANCE.locationGeohashLevel

    @SerializedName("cellBanTime")
    @Expose
    val rawCellBanTime = LocationCellCustomSettings.Default.INSTANCE.cellBanTime

    override fun getLocationMinAccuracy(): Int = rawLocationMinAccuracy

    override fun getLocationMaxTimeElapsedMillis(): Int = rawLocationMaxElapsedTime

    override fun getLocationGeohashLevel(): Int = rawGeohashLevel

    override fun getCellBanTime(): Long = rawCellBanTime

    override fun toJsonString(): String = LocationCellCustomSettings.Impl.toJsonString(this)

}
