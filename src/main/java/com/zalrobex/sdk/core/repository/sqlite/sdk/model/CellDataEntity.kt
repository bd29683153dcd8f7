/*
 * Maps the "cell_data" table for ORMLite; enum-typed state is stored as the enum's int index, the
 * rest as strings or plain numbers. Each field starts at a default that a row keeps when the field
 * is never set.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import com.zalrobex.weplansdk.CallStatusEnum
import com.zalrobex.weplansdk.DataRoamingEnum
import com.zalrobex.weplansdk.NrStateEnum
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/** The cell that the device was on over a span of time. */
@DatabaseTable(tableName = "cell_data")
class CellDataEntity {

    /**
     * 0 means the database generates the key on insert; a nonzero id is inserted as set.
     */
    @DatabaseField(columnName = "_id", generatedId = true, allowGeneratedIdInsert = true)
    private var id: Int = 0

    @DatabaseField(columnName = "provider_ip_range") private var providerIpRange: String? = null
    @DatabaseField(columnName = "first_timestamp") private var firstTimestamp: Long = 0
    @DatabaseField(columnName = "reconnection") private var reconnection: Int = 0
    @DatabaseField(columnName = "provider_range_start") private var providerRangeStart: String? = null
    @DatabaseField(columnName = "provider_range_end") private var providerRangeEnd: String? = null
    /**
     * Defaults to the index of DataRoamingEnum.Unknown; callStatus and nrState likewise default to
     * indexes of their own enums.
     */
    @DatabaseField(columnName = "data_roaming") private var dataRoaming: Int = DataRoamingEnum.Unknown.index
    @DatabaseField(columnName = "wifi_data") private var wifiData: String? = null
    @DatabaseField(columnName = "data_sim_connection_status") private var dataSimConnectionStatus: String? = null
    /**
     * A new row takes this fixed version code and the name below unless code sets others; the
     * other entities carry the same pair.
     */
    @DatabaseField(columnName = "sdk_version") private var sdkVersion: Int = 256
    @DatabaseField(columnName = "sdk_version_name") private var sdkVersionName: String? = "2.7.15-weplan-pro"
    @DatabaseField(columnName = "call_status") private var callStatus: Int = CallStatusEnum.Unknown.index
    @DatabaseField(columnName = "nr_state") private var nrState: Int = NrStateEnum.None.index
    /**
     * Unlike the enum columns, the secondary cell type defaults to a plain 0.
     */
    @DatabaseField(columnName = "secondary_cell_type") private var secondaryCellType: Int = 0
    @DatabaseField(columnName = "secondary_cell_signal_strength") private var secondaryCellSignalStrength: String? = null
}
