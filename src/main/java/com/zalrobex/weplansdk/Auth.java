package com.zalrobex.weplansdk;

/** The credentials that the login gives: for Amazon's streams and for the API. */
public interface Auth {
    AmazonCredential getAmazonCredential();

    ApiCredential getApiCredential();
}
