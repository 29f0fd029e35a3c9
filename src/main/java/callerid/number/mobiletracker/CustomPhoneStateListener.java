package callerid.number.mobiletracker;

import android.telephony.PhoneStateListener;
import android.util.Log;

/**
 * Logs each call state change with its number; the receivers show and clear the overlay.
 */
public class CustomPhoneStateListener extends PhoneStateListener {

	private static final String TAG = "Phone call";

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		// Logs only; the state is printed as the raw TelephonyManager CALL_STATE integer.
		Log.v(TAG, "state: " + state + " number: " + incomingNumber);
	}
}
