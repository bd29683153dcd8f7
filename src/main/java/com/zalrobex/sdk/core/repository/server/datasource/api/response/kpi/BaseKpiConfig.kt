package com.zalrobex.sdk.core.repository.server.datasource.api.response.kpi

import com.zalrobex.weplansdk.KpiSetting
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** One KPI's settings, with its own settings of type CUSTOM under "custom". */
internal abstract class BaseKpiConfig<CUSTOM> : KpiSetting {

    @SerializedName("custom")
    @Expose
    private val customKpiConfig: CUSTOM? = null

    fun getCustomKpiConfig(): CUSTOM? = customKpiConfig
}
