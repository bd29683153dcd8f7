package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils

/** A SIM of the device, as the server relates it to the account. */
interface SdkSimInfo {
    val weplanAccountId: Int
    val relationLinePlanId: Int
    val relationWeplanDeviceId: Int
    val slotIndex: Int

    /** When the SIM was seen: now, unless the implementation knows better. */
    val creationDate: WeplanDate get() = WeplanDateUtils.now()

    fun getMobileCountryCode(): Int
    fun getMobileNetworkCode(): Int
    fun getCarrier(): String
    fun getSimCountryIso(): String
    fun getSimDisplayName(): String
    fun getSimIccId(): String
    fun getSimSubscriptionId(): Int
}
