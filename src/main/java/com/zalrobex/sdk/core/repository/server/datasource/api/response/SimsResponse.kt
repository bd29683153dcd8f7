/*
 * Reads one SIM relation record from JSON and serves its three Int fields through the
 * SimRelationInfo getters. Each field is 0 when its key is absent, and the "id" key fills the slot
 * index.
 */
package com.zalrobex.sdk.core.repository.server.datasource.api.response

import com.zalrobex.weplansdk.SimRelationInfo
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SimsResponse: SimRelationInfo {

    /**
     * When reading, Gson accepts either "rlp" or "rlpId"; when writing, it uses only "rlp". The
     * same holds for "rwd" and "rwdId" below.
     */
    @SerializedName(value = "rlp", alternate = ["rlpId"])
    @Expose
    val rlp: Int = 0

    @SerializedName(value = "rwd", alternate = ["rwdId"])
    @Expose
    val rwd: Int = 0

    @SerializedName("id")
    @Expose
    val slot: Int = 0

    override fun getRelationLinePlanId(): Int {
        return rlp
    }

    override fun getRelationWeplanDeviceId(): Int {
        return rwd
    }

    override fun getSlotIndex(): Int {
        return slot
    }
}
