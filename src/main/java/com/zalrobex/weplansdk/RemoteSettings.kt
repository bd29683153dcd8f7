/*
 * The delays for refreshing remote settings and for sampling cell identities.
 */
package com.zalrobex.weplansdk

interface RemoteSettings {
    val remoteSettingsDelay: Long
    val cellIdentitySampleTime: Long
}
