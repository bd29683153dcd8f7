package com.zalrobex.weplansdk

/** The mobile coverage of the device. */
enum class CoverageEnum(val index: Int) {
    COVERAGE_UNKNOWN(0),
    COVERAGE_NULL(1),
    COVERAGE_OFF(2),
    COVERAGE_LIMITED(3),
    COVERAGE_SIM_UNAVAILABLE(4),
    COVERAGE_2G(5),
    COVERAGE_3G(6),
    COVERAGE_4G(7),
    COVERAGE_5G(8);

    /** The same as [index]. */
    fun getValue(): Int = index

    companion object {
        fun fromValue(value: Int): CoverageEnum = values().firstOrNull { it.index == value } ?: COVERAGE_UNKNOWN
    }
}
