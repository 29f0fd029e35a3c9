/*
 * Drives the call receivers through real broadcasts and checks the overlay view they publish in
 * Util.view. Each test registers a contacts provider that names every caller and sends a
 * phone-state or outgoing-call intent. It then runs the main looper so the receivers finish, and
 * reads the overlay's name, operator and circle fields or checks that no overlay exists. The tests
 * cover both ways an overlay goes away: an idle call state and the cancel button.
 */
package callerid.number.mobiletracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CallReceiversTest {

	/** Answers every phone lookup with one contact. */
	public static class Contacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		/**
		 * Any URI, projection or selection gets the same single-row cursor, so every phone lookup
		 * resolves to the same display name whatever the number.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME });
			cursor.addRow(new Object[] { "Asha" });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private final Context phone = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// The overlay and the onetime flag are static, so they are cleared here; otherwise an
		// overlay left by one test would be seen by the next.
		Util.view = null;
		Util.onetime = false;
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
	}

	private void send(Intent intent) {
		phone.sendBroadcast(intent);
		// Broadcasts reach their receivers on the main looper, so it must be idled before any
		// assertion can see their effect.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void callState(String state) {
		// "incoming_number" is the key TelephonyManager uses for the caller's number in
		// phone-state broadcasts.
		send(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, state)
				.putExtra("incoming_number", "+919810012345"));
	}

	private static void assertOverlay(String name, String operator, String circle) {
		assertEquals(name, ((TextView) Util.view.findViewById(R.id.call)).getText().toString());
		assertEquals(operator, ((TextView) Util.view.findViewById(R.id.label_text)).getText().toString());
		assertEquals(circle, ((TextView) Util.view.findViewById(R.id.circle)).getText().toString());
	}

	@Test
	public void incomingCallShowsOneOverlayUntilIdleOrCancel() {
		callState(TelephonyManager.EXTRA_STATE_RINGING);
		assertOverlay("Asha", "Airtel", "Delhi");
		View overlay = Util.view;
		// A second ringing broadcast for the same call must reuse the overlay already shown rather
		// than add another.
		callState(TelephonyManager.EXTRA_STATE_RINGING);
		assertSame(overlay, Util.view);
		callState(TelephonyManager.EXTRA_STATE_IDLE);
		assertNull(Util.view);

		callState(TelephonyManager.EXTRA_STATE_RINGING);
		Util.view.findViewById(R.id.cancel).performClick();
		assertNull(Util.view);
	}

	private void dial(String number) {
		send(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number));
	}

	@Test
	public void outgoingCallShowsTheOverlayUntilCancel() {
		dial("+919810012345");
		View first = Util.view;
		// Dialing again must detach the first overlay and show a new one whose operator and circle
		// follow the second number, while the name still comes from the provider.
		dial("+919820012345");
		assertFalse(first.isAttachedToWindow());
		assertOverlay("Asha", "Vodafone", "Mumbai");
		Util.view.findViewById(R.id.cancel).performClick();
		assertNull(Util.view);
	}

	@Test
	public void unknownSeriesShowsNoOverlay() {
		// The test treats this number's series as unknown, so neither a ringing call nor a dial
		// may create an overlay.
		send(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
				.putExtra("incoming_number", "+911234567890"));
		assertNull(Util.view);
		dial("+911234567890");
		assertNull(Util.view);
	}
}
