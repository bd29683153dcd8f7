package com.zalrobex.sdk.core.repository.server.datasource.api.response.kpi

import com.zalrobex.weplansdk.qb
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

internal class LocationCellResponse : qb {

    @SerializedName("locationMinAccuracy")
    @Expose
    val rawLocationMinAccuracy = qb.b.b.locationMinAccuracy

    @SerializedName("locationMaxElapsedTime")
    @Expose
    val rawLocationMaxElapsedTime = qb.b.b.locationMaxTimeElapsedMillis

    @SerializedName("locationGeohashLevel")
    @Expose
    val rawGeohashLevel = qb.b.b.locationGeohashLevel

    @SerializedName("cellBanTime")
    @Expose
    val rawCellBanTime = qb.b.b.cellBanTime

    override fun getLocationMinAccuracy(): Int = rawLocationMinAccuracy

    override fun getLocationMaxTimeElapsedMillis(): Int = rawLocationMaxElapsedTime

    override fun getLocationGeohashLevel(): Int = rawGeohashLevel

    override fun getCellBanTime(): Long = rawCellBanTime

    override fun toJsonString(): String = qb.c.a(this)

}
