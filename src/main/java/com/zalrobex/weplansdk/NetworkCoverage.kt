package com.zalrobex.weplansdk

/** A network type (android.telephony.TelephonyManager.NETWORK_TYPE_*) with the coverage that it gives. */
enum class NetworkCoverage(private val value: Int, private val coverage: CoverageEnum) {
    UNKNOWN(0, CoverageEnum.COVERAGE_UNKNOWN),
    NULL(0, CoverageEnum.COVERAGE_NULL),
    OFF(0, CoverageEnum.COVERAGE_OFF),
    LIMITED(0, CoverageEnum.COVERAGE_LIMITED),
    SIM_UNAVAILABLE(0, CoverageEnum.COVERAGE_SIM_UNAVAILABLE),
    GPRS(1, CoverageEnum.COVERAGE_2G),
    EDGE(2, CoverageEnum.COVERAGE_2G),
    UMTS(3, CoverageEnum.COVERAGE_3G),
    HSPA(10, CoverageEnum.COVERAGE_3G),
    LTE(13, CoverageEnum.COVERAGE_4G),
    NR(20, CoverageEnum.COVERAGE_5G);

    fun getValue(): Int = value

    fun getCoverage(): CoverageEnum = coverage

    companion object {
        /** The entry of that network type and coverage; else the first of that network type; else UNKNOWN. */
        fun fromValues(network: Int, coverage: Int): NetworkCoverage =
            values().firstOrNull { it.value == network && it.coverage.getValue() == coverage }
                ?: values().firstOrNull { it.value == network } ?: UNKNOWN
    }
}
