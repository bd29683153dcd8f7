package com.zalrobex.sdk.core.repository.server.datasource.api.response.config

import com.zalrobex.weplansdk.TriggerSettings

/** The config's "trigger"; no key of it is read yet. */
class TriggerResponse : TriggerSettings
