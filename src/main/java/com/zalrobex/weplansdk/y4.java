package com.zalrobex.weplansdk;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

/** The indoor KPI's sensor settings: the sensor types, how long to wait and how long to lock. */
public interface y4 {
    List<String> getSensorTypeList();

    long getWaitTimeInMillis();

    long getLockTimeInMillis();

    default String toJsonString() {
        return b.a(this);
    }

    final class b {
        private b() {
        }

        public static String a(y4 settings) {
            return new Gson().toJson(settings);
        }
    }

    /** The sensor settings used where the server sends none. */
    final class c implements y4 {
        public static final y4 b = new c();

        private final List<String> sensorTypeList =
                Arrays.asList(SensorType.Accelerometer.getValue(), SensorType.Gyroscope.getValue());
        private final long waitTimeInMillis = 10_000L;
        private final long lockTimeInMillis = 60_000L;

        private c() {
        }

        @Override
        public List<String> getSensorTypeList() {
            return sensorTypeList;
        }

        @Override
        public long getWaitTimeInMillis() {
            return waitTimeInMillis;
        }

        @Override
        public long getLockTimeInMillis() {
            return lockTimeInMillis;
        }
    }
}
