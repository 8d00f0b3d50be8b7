package remote;

import android.net.ConnectivityManager;

/**
 * The client's network callback, registered with a ConnectivityManager.
 */
public final class NetworkCallback extends ConnectivityManager.NetworkCallback {
}
