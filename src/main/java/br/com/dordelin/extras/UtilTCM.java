/*
 * Reports whether the device has a connected network right now, by asking the system
 * ConnectivityManager for its active network.
 */
package br.com.dordelin.extras;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class UtilTCM {

    // Verdadeiro quando o aparelho tem uma rede conectada
    public static boolean verifyConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo rede = cm.getActiveNetworkInfo();
        // With no active network the info is null, so the result is false instead of an exception.
        return rede != null && rede.isConnected();
    }
}
