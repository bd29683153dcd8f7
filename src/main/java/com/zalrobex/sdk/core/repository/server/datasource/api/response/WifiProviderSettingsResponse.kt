package com.zalrobex.sdk.core.repository.server.datasource.api.response

import com.zalrobex.weplansdk.WifiProviderSettings

/** The config's "wifiProvider"; no key of it is read yet. */
class WifiProviderSettingsResponse : WifiProviderSettings
