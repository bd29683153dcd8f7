package com.zalrobex.weplansdk

/** Where a cell is: its operator codes, area code and cell id. */
data class CellIdentityInfo(val mcc: Int, val mnc: Int, val areaCode: Int, val cellId: Long) {

    companion object {
        @JvmField
        val Unknown = CellIdentityInfo(0, 0, 0, 0)
    }
}
