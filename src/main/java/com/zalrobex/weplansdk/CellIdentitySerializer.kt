package com.zalrobex.weplansdk

/** Writes a cell identity as JSON and reads it back; a cell of unknown type has no identity. */
object CellIdentitySerializer {

    fun serialize(cellType: CellType, identity: CellIdentityInfo): String? =
        if (cellType == CellType.UNKNOWN) null else SdkJson.toJson(identity)

    fun deserialize(cellType: CellType, json: String?): CellIdentityInfo =
        if (cellType == CellType.UNKNOWN) CellIdentityInfo.Unknown
        else SdkJson.fromJson(json, CellIdentityInfo::class.java) ?: CellIdentityInfo.Unknown
}
