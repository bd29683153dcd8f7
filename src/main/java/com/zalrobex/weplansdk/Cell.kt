/*
 * Describes a mobile cell and stores it as a JSON object holding its id, the int value of its
 * type, and its identity as a nested JSON string. fromJsonString rebuilds a private StoredCell
 * from that object. It returns null for null input or input it cannot read.
 */
package com.zalrobex.weplansdk

import com.google.gson.JsonObject
import com.google.gson.JsonParser

/** A cell of the mobile network. */
interface Cell {
    fun getCellId(): Long
    fun getType(): CellType
    fun getIdentity(): CellIdentityInfo

    fun toJsonString(): String = JsonObject().apply {
        addProperty(CELL_ID, getCellId())
        addProperty(TYPE, getType().getValue())
        // For an UNKNOWN type the serializer returns null, so the identity is written as JSON
        // null.
        addProperty(IDENTITY, CellIdentitySerializer.serialize(getType(), getIdentity()))
    }.toString()

    companion object {
        private const val CELL_ID = "cellId"
        private const val TYPE = "type"
        private const val IDENTITY = "identity"

        fun fromJsonString(json: String?): Cell? = try {
            json?.let { JsonParser.parseString(it).asJsonObject }?.let { obj ->
                val type = CellType.fromValue(obj.get(TYPE).asInt)
                // A JSON-null identity becomes a Kotlin null, which the deserializer maps to
                // CellIdentityInfo.Unknown.
                val identity = obj.get(IDENTITY)?.takeUnless { it.isJsonNull }?.asString
                StoredCell(obj.get(CELL_ID).asLong, type, CellIdentitySerializer.deserialize(type, identity))
            }
        } catch (e: Exception) {
            // Malformed JSON, a missing id or a missing type all end here as null.
            null
        }
    }

}

private class StoredCell(private val cellId: Long, private val type: CellType, private val identity: CellIdentityInfo) : Cell {
    override fun getCellId(): Long = cellId
    override fun getType(): CellType = type
    override fun getIdentity(): CellIdentityInfo = identity
}
