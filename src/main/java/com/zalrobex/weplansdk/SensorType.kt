package com.zalrobex.weplansdk

/** A sensor type, by the string type that Android gives it. */
enum class SensorType(val value: String) {
    Accelerometer("android.sensor.accelerometer"),
    Gyroscope("android.sensor.gyroscope"),
    MagneticField("android.sensor.magnetic_field"),
    Gravity("android.sensor.gravity"),
    LinearAcceleration("android.sensor.linear_acceleration"),
    RotationVector("android.sensor.rotation_vector"),
    Pressure("android.sensor.pressure"),
    Light("android.sensor.light"),
    Proximity("android.sensor.proximity"),
    Unknown("unknown");

    companion object {
        /** The sensor type of that value, Unknown when none has it. */
        fun mapOrDefault(value: String): SensorType = entries.firstOrNull { it.value == value } ?: Unknown
    }
}
