package com.zalrobex.weplansdk;

/** How the device moves, as activity recognition tells. */
public enum MobilityEnum {
    UNKNOWN("unknown"),
    STILL("still"),
    TILTING("tilting"),
    ON_FOOT("on_foot"),
    WALKING("walking"),
    RUNNING("running"),
    ON_BICYCLE("on_bicycle"),
    IN_VEHICLE("in_vehicle");

    private final String value;

    MobilityEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /** The mobility stored as [value], or null when there is none. */
    public static MobilityEnum fromValue(String value) {
        for (MobilityEnum mobility : values()) {
            if (mobility.value.equals(value)) return mobility;
        }
        return null;
    }
}
