package com.zalrobex.weplansdk

/** The cell that the device is on and its signal (dBm). */
data class CellData(val cellId: Long, val cellType: CellType, val identity: CellIdentityInfo, val signalDbm: Int) {

    fun toJsonString(): String = SdkJson.toJson(this)

    companion object {
        fun fromJson(json: String?): CellData? = SdkJson.fromJson(json, CellData::class.java)
    }
}
