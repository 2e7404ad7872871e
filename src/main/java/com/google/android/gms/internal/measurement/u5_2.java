package com.google.android.gms.internal.measurement;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

public final class u5_2 {

    // The device's IP address as text
    public static String m(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return Formatter.formatIpAddress(wifi.getConnectionInfo().getIpAddress());
    }
}
