/*
 * toJsonString routes through Impl, which hands the object to Gson. Default is a single shared
 * instance, and its private fields hold the fallback values. With the private constructor,
 * INSTANCE is the only Default there can be.
 */
package com.zalrobex.weplansdk;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

/** The indoor KPI's sensor settings: the sensor types, how long to wait and how long to lock. */
public interface IndoorSensorSettings {
    List<String> getSensorTypeList();

    long getWaitTimeInMillis();

    long getLockTimeInMillis();

    default String toJsonString() {
        return Impl.toJsonString(this);
    }

    final class Impl {
        private Impl() {
        }

        public static String toJsonString(IndoorSensorSettings settings) {
            // Gson writes the runtime object's non-static fields; for Default these are the list
            // and the two times, not INSTANCE.
            return new Gson().toJson(settings);
        }
    }

    /** The sensor settings used where the server sends none. */
    final class Default implements IndoorSensorSettings {
        public static final IndoorSensorSettings INSTANCE = new Default();

        /**
         * Accelerometer and gyroscope, by their SensorType string values. The list has a fixed
         * size, so adding or removing throws UnsupportedOperationException.
         */
        private final List<String> sensorTypeList =
                Arrays.asList(SensorType.Accelerometer.getValue(), SensorType.Gyroscope.getValue());
        /**
         * The defaults are a 10 s wait and a 60 s lock.
         */
        private final long waitTimeInMillis = 10_000L;
        private final long lockTimeInMillis = 60_000L;

        private Default() {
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
