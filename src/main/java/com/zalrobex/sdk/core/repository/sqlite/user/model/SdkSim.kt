/*
 * Persists SIM details together with the account relation ids in the sdk_sim table and exposes
 * them as SdkSimInfo. Invoking an instance with any SdkSimInfo copies the ids, the creation time
 * and the SIM fields into it and returns it, so the mapping and the filled row are the same
 * object. After that, only the subscription id can change, through setSubscriptionId.
 */
package com.zalrobex.sdk.core.repository.sqlite.user.model

import com.zalrobex.weplansdk.SdkSimInfo
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "sdk_sim")
internal class SdkSim : SdkSimInfo, (SdkSimInfo) -> SdkSim {

    @DatabaseField(columnName = "_id", allowGeneratedIdInsert = true, generatedId = true)
    private var id: Int = 0

    @DatabaseField(columnName = "id_weplan_account") override var weplanAccountId: Int = 0
        private set
    @DatabaseField(columnName = "id_relation_line_plan") override var relationLinePlanId: Int = 0
        private set
    @DatabaseField(columnName = "id_relation_weplan_device") private var relationWeplanDevice: Int = 0
    @DatabaseField(columnName = "creation_timestamp") private var creationTimestamp: Long = 0

    @DatabaseField(columnName = "mcc") private var mcc: Int = 0
    @DatabaseField(columnName = "mnc") private var mnc: Int = 0
    /**
     * String columns start as empty strings rather than null, so their getters never return null,
     * even before invoke.
     */
    @DatabaseField(columnName = "carrier_name") private var carrierName: String = ""
    @DatabaseField(columnName = "country_iso") private var countryIso: String = ""
    @DatabaseField(columnName = "display_name") private var displayName: String = ""
    @DatabaseField(columnName = "icc_id") private var iccId: String = ""
    /**
     * invoke does not copy this column, and no getter here reads it.
     */
    @DatabaseField(columnName = "subscriber_id") private var subscriberId: String = ""
    /**
     * Holds -1 until invoke or setSubscriptionId supplies a value.
     */
    @DatabaseField(columnName = "subscription_id") private var subscriptionId: Int = -1

    override val relationWeplanDeviceId: Int get() = relationWeplanDevice

    // The slot is not stored for this entity
    override val slotIndex: Int get() = -1

    override fun getMobileCountryCode(): Int = mcc
    override fun getMobileNetworkCode(): Int = mnc
    override fun getCarrier(): String = carrierName
    override fun getSimCountryIso(): String = countryIso
    override fun getSimDisplayName(): String = displayName
    override fun getSimIccId(): String = iccId
    override fun getSimSubscriptionId(): Int = subscriptionId
    /**
     * Besides invoke, the only way to change a stored field; the entity must still be saved for
     * the change to reach the table.
     */
    fun setSubscriptionId(subscriptionId: Int) {
        this.subscriptionId = subscriptionId
    }

    /**
     * apply returns this after copying, which matches the (SdkSimInfo) -> SdkSim signature.
     */
    override fun invoke(sim: SdkSimInfo) = this.apply {
        weplanAccountId = sim.weplanAccountId
        relationLinePlanId = sim.relationLinePlanId
        relationWeplanDevice = sim.relationWeplanDeviceId
        // Only the millis of creationDate are stored, so any timezone it carries is not kept.
        creationTimestamp = sim.creationDate.millis
        mcc = sim.getMobileCountryCode()
        mnc = sim.getMobileNetworkCode()
        countryIso = sim.getSimCountryIso()
        carrierName = sim.getCarrier()
        displayName = sim.getSimDisplayName()
        iccId = sim.getSimIccId()
        subscriptionId = sim.getSimSubscriptionId()
    }
}
