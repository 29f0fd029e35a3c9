/*
 * Runs the app end to end for one number given on the command line and prints what a user would
 * see. It opens the main screen and searches the number, then sends a ringing broadcast, an idle
 * broadcast and an outgoing-call broadcast. After each step it prints the toast, the result text
 * or the overlay fields, so the output shows every step whether or not the series is known.
 */
package callerid.number.mobiletracker;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as Android would: mvn test -Dtest=Launcher -Dnumber=9810012345
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() {
		// With no number property the search runs on an empty field, which the screen answers with
		// a toast instead of a result.
		String number = System.getProperty("number", "");
		TrackMobileNumber screen = Robolectric.buildActivity(TrackMobileNumber.class).setup().get();
		System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());

		((TextView) screen.findViewById(R.id.entermobilenumber)).setText(number);
		screen.findViewById(R.id.searchmonumber).performClick();
		String result = ((TextView) screen.findViewById(R.id.mobileregion)).getText().toString();
		System.out.println(result.isEmpty() ? "Toast: " + ShadowToast.getTextOfLatestToast() : result);

		Context phone = RuntimeEnvironment.getApplication();
		phone.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
				.putExtra("incoming_number", "+91" + number));
		printOverlay("Incoming call");
		phone.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("After idle: " + (Util.view == null ? "overlay gone" : "overlay still shown"));
		phone.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL)
				.putExtra(Intent.EXTRA_PHONE_NUMBER, "+91" + number));
		printOverlay("Outgoing call");
	}

	private static void printOverlay(String call) {
		// Idling first lets the broadcast just sent reach the receivers before the overlay is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		if (Util.view == null) {
			System.out.println(call + ": no overlay");
			return;
		}
		for (int id : new int[] { R.id.call, R.id.label_text, R.id.circle }) {
			System.out.println(call + ": " + ((TextView) Util.view.findViewById(id)).getText());
		}
	}
}
