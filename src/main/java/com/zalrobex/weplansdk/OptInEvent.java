package com.zalrobex.weplansdk;

/** What the login answer gives the SDK: its credentials, its account, its config and its KPI settings. */
public interface OptInEvent {
    Auth getAuth();

    SdkEvent getSdkAccount();

    SdkConfig getSdkConfig();

    CustomKpiSettings getSdkCustomKpiSettings();

    GlobalKpiSettings getSdkGlobalKpiSettings();
}
