package com.zalrobex.weplansdk;

/** How locations are requested in one coverage state. */
public interface LocationSettings {
    Priority getPriority();

    long getIntervalInMillis();

    long getMinIntervalInMillis();

    long getMaxWaitTime();

    long getExpirationDurationInMillis();

    long getSdkIntervalInMillis();

    int getMaxEvents();

    enum Priority {
        BalancedPowerAccuracy(0), HighAccuracy(1), LowPower(2), NoPower(3);

        private final int value;

        Priority(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The priority of that value, NoPower when none has it. */
        public static Priority get(int value) {
            for (Priority priority : values()) {
                if (priority.value == value) return priority;
            }
            return NoPower;
        }
    }
}
