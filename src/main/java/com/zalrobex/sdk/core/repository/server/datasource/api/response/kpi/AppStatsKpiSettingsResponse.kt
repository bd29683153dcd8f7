package com.zalrobex.sdk.core.repository.server.datasource.api.response.kpi

import com.zalrobex.weplansdk.AppStatsKpiSettings

/** The app stats KPI's "custom" settings; no key of them is read yet. */
internal class AppStatsKpiSettingsResponse : AppStatsKpiSettings
