/*
 * Gives the JWT token that the login returns for the API.
 */
package com.zalrobex.weplansdk;

public interface ApiCredential {
    String getJwtToken();
}
