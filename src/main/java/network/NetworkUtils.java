/*
 * Reads the current Wi-Fi connection's IPv4 address from WifiManager and formats it as dotted
 * text; an address of 0 comes out as 0.0.0.0.
 */
package network;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

public final class NetworkUtils {

    // The device's IP address as text
    public static String getIpAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return Formatter.formatIpAddress(wifi.getConnectionInfo().getIpAddress());
    }
}
