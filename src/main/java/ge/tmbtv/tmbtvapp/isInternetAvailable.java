/*
 * Reports whether the device has an active network that is connected.
 */
package ge.tmbtv.tmbtvapp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class isInternetAvailable {

	public Boolean isInternet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// A null active network means none at all, giving false.
		return netInfo != null && netInfo.isConnected();
	}

}
