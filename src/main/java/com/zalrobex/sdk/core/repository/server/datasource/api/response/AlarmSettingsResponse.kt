/*
 * Holds alarm timing settings read from a server JSON response and exposes them through the
 * AlarmSettings interface. Each field starts at the matching AlarmSettings.Default value, so a key
 * missing from the JSON keeps that default when Gson builds the object through the no-argument
 * constructor. Every getter simply returns its field.
 */
package com.zalrobex.sdk.core.repository.server.datasource.api.response

import com.zalrobex.weplansdk.AlarmIntervalType
import com.zalrobex.weplansdk.AlarmSettings
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AlarmSettingsResponse : AlarmSettings {

    @Expose
    @SerializedName("intervalMinutes")
    private val alarmIntervalMinutes: Int = AlarmSettings.Default.intervalAlarmMinutes

    @Expose
    @SerializedName("intervalType")
    private val alarmIntervalTypeValue: Int = AlarmSettings.Default.intervalAlarmType.value

    @Expose
    @SerializedName("syncFirstDelayMillis")
    private val alarmSyncFirstDelayMillis: Long = AlarmSettings.Default.syncAlarmFirstDelayMillis

    @Expose
    @SerializedName("syncDefaultDelayMillis")
    private val alarmSyncDefaultDelayMillis: Long = AlarmSettings.Default.syncAlarmDefaultDelayMillis


    @Expose
    @SerializedName("syncDeadlineMillis")
    private val alarmSyncDeadlineMillis: Long = AlarmSettings.Default.syncAlarmDeadlineMillis


    override fun getIntervalAlarmMinutes(): Int = alarmIntervalMinutes
    override fun getIntervalAlarmType(): AlarmIntervalType = AlarmIntervalType.fromValue(alarmIntervalTypeValue)
    override fun getSyncAlarmDeadlineMillis(): Long = alarmSyncDeadlineMillis
    override fun getSyncAlarmDefaultDelayMillis(): Long = alarmSyncDefaultDelayMillis
    override fun getSyncAlarmFirstDelayMillis(): Long = alarmSyncFirstDelayMillis

    /**
     * Re-declares the interface's default body without change.
     */
    override fun toJsonString(): String = super.toJsonString()
}
