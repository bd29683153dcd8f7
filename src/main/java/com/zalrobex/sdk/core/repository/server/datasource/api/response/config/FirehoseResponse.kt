/*
 * Reports whether syncing to Firehose over mobile data is allowed, read from the "mobileSync" key
 * and true when that key is absent.
 */
package com.zalrobex.sdk.core.repository.server.datasource.api.response.config

import com.zalrobex.weplansdk.FirehoseSettings
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FirehoseResponse: FirehoseSettings {

    @SerializedName("mobileSync")
    @Expose
    private val mobileSync = true

    override fun canSyncToFirehoseWithMobileData(): Boolean {
        return mobileSync
    }
}
