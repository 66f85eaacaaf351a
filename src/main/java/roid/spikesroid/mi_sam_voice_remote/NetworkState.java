package roid.spikesroid.mi_sam_voice_remote;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's network, as the screens grade it: 2 gets the short LAN timeout, 1 the long one,
 * 0 means no network.
 */
public class NetworkState {

	private final ConnectivityManager connectivityManager;

	public NetworkState(Context context) {
		connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/** 2 when Wi-Fi is connected, else 0. */
	public int getConnectionType() {
		return isConnected(ConnectivityManager.TYPE_WIFI) ? 2 : 0;
	}

	/** 1 when mobile data is connected, else 0. */
	public int getFallbackConnectionType() {
		return isConnected(ConnectivityManager.TYPE_MOBILE) ? 1 : 0;
	}

	private boolean isConnected(int type) {
		NetworkInfo info = connectivityManager.getNetworkInfo(type);
		return info != null && info.isConnected();
	}
}
