package com.zalrobex.weplansdk;

import java.util.Collections;
import java.util.List;
import java.util.Random;

/** The ping KPI's own settings. */
public interface PingCustomSettings extends PingKpiSettings {

    @Override
    default String getRandomUrl() {
        return Impl.getRandomUrl(this);
    }

    /** The ping settings used where the server sends none. */
    final class Default implements PingCustomSettings {
        public static final PingCustomSettings INSTANCE = new Default();

        private Default() {
        }

        @Override
        public double getIntervalInSeconds() {
            return 0.4;
        }

        @Override
        public List<String> getUrlList() {
            return Collections.emptyList();
        }

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public int getBanTimeInMinutes() {
            return 5;
        }

        @Override
        public boolean saveRecords() {
            return false;
        }
    }

    final class Impl {
        private static final Random random = new Random();

        private Impl() {
        }

        /** One URL of the list, taken at random; empty when the list is. */
        public static String getRandomUrl(PingCustomSettings settings) {
            List<String> urls = settings.getUrlList();
            return urls.isEmpty() ? "" : urls.get(random.nextInt(urls.size()));
        }
    }
}
