/*
 * Reports the active network as a code from ConnectivityManager: 4 when there is none or it is not
 * connected, otherwise 2 for mobile and 1 for any other type.
 */
package bf.cloud.android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The network the device is on: 1 Wi-Fi or cable, 2 mobile, 4 none.
 */
public class BFYNetworkUtil {

    public static int detectNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated like no network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) return 4;
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 1;
    }
}
