package com.zalrobex.weplansdk

/** Whether data roaming is allowed. */
enum class DataRoamingEnum(val index: Int) {
    Unknown(0), Disabled(1), Enabled(2)
}
