/*
 * Scan delay and per-device timeout for network device scans, plus their JSON form.
 */
package com.zalrobex.weplansdk;

public interface NetworkDevicesKpiSettings {
    long getDelay();

    int getTimeout();

    String toJsonString();
}
