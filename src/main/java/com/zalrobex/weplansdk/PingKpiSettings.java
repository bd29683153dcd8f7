/*
 * Ping settings: target URLs, count, interval, ban time and whether records are saved.
 */
package com.zalrobex.weplansdk;

import java.util.List;

public interface PingKpiSettings {
    String getRandomUrl();

    double getIntervalInSeconds();

    List<String> getUrlList();

    int getCount();

    int getBanTimeInMinutes();

    boolean saveRecords();
}
