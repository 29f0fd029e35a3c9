/*
 * Reacts to phone-state broadcasts. On idle or off-hook it removes the caller popup and resets
 * Util.onetime. On ringing it runs once per call, guarded by Util.onetime: it opens both
 * databases, looks up four characters of the incoming number with MobileDatabase.getLocation, and
 * for a three-entry result adds an overlay window showing the contact name, operator and circle.
 * The overlay view and window manager are kept in static Util fields that OutgoingCallReceiver
 * also uses, so either receiver's clearView removes whichever popup is showing.
 */
package callerid.number.mobiletracker;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Vector;

public class IncomingCallReceiver extends BroadcastReceiver {

	private static final String TAG = "Phone call";
	String phoneNr;
	static LayoutInflater inflater;
	static WindowManager.LayoutParams params;
	private static TextView txtOperator;

	Context context = null;
	public DatabaseCreation db;
	String incommingNumber, finalString;
	MobileDatabase dbc;
	Context contextx;

	@Override
	public void onReceive(Context context, Intent intent) {
		
		Log.v(TAG, "Receving....");
		
		Bundle b=intent.getExtras();
		contextx = context;
		if (b != null) {
			// When the extra is absent, finalString keeps whatever this instance held before,
			// which is null on a fresh instance.
			if ((incommingNumber = b.getString("incoming_number")) != null) {

				finalString = incommingNumber;
			}

			String state = b.getString(TelephonyManager.EXTRA_STATE);

			if (state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_IDLE)) {

				clearView(contextx);
				// Resetting here lets the next ringing call show a popup again.
				Util.onetime=false;
			} else if (state
					.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
				clearView(contextx);
				Util.onetime=false;
			} else if (state
					.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_RINGING)) {
				
				// show the popup only once per ringing call
				if(!Util.onetime){
					
					
					TelephonyManager telephony = (TelephonyManager) context
							.getSystemService(Context.TELEPHONY_SERVICE);
					CustomPhoneStateListener customPhoneListener=new CustomPhoneStateListener();
					// Registers the listener for call-state changes every time a popup attempt
					// starts.
					telephony.listen(customPhoneListener,PhoneStateListener.LISTEN_CALL_STATE);
					
					Bundle bundle = intent.getExtras();
					phoneNr = bundle.getString("incoming_number");
					Log.v(TAG, "phoneNr: " + phoneNr);

					try {
						db = new DatabaseCreation(context);
						dbc = new MobileDatabase(context);
						dbc.open();
						db.open();
						// The four characters at indexes 3 to 6 are used, so "+919812345678" gives
						// "9812". A null number or one shorter than 7 characters throws, the
						// exception is caught below, and onetime stays false.
						Vector<String> loc = dbc.getLocation(incommingNumber
								.substring(3, 7));

						String circle;

						// Only a usable hit gets an overlay.
						if (loc != null && loc.size() == 3) {
							circle = loc.get(0);
							callPopup(loc, 1);
						}

						// Set only after the lookup succeeds. If anything throws first, the next
						// RINGING broadcast tries again.
						Util.onetime=true;
					} catch (Exception e) {

						e.printStackTrace();

					} finally {
						// Both handles are closed whether the lookup succeeded or threw.
						dbc.close();
						db.close();
					}
					
					
				}
				
				
				
			}
		}
	}

	@SuppressLint("InlinedApi")
	private void callPopup(Vector<String> loc, int position) {

		// TYPE_PHONE is a system overlay window type. It needs overlay permission, or addView
		// fails.
		params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
						| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);

		// Position 1 centres the popup, 2 puts it at the bottom and 3 at the top. Any other value
		// leaves the default gravity.
		if (position == 1)
			params.gravity = Gravity.CENTER | Gravity.CENTER_HORIZONTAL;
		else if (position == 2)
			params.gravity = Gravity.BOTTOM;
		else if (position == 3)
			params.gravity = Gravity.TOP;

		params.flags = params.flags
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

		Util.wm = (WindowManager) contextx
				.getSystemService(contextx.WINDOW_SERVICE);

		inflater = (LayoutInflater) contextx
				.getSystemService(contextx.LAYOUT_INFLATER_SERVICE);

		Util.view = inflater.inflate(R.layout.toast_bottom, null);

		Util.wm.addView(Util.view, params);
		txtOperator = Util.view.findViewById(R.id.label_text);
		TextView call = Util.view.findViewById(R.id.call);
		TextView circle = Util.view.findViewById(R.id.circle);

		ImageView bu = Util.view.findViewById(R.id.cancel);
		ImageView view = Util.view.findViewById(R.id.calling_icon3);
		
		// Shows the stored contact name, the raw number when there is no match, or null when the
		// provider returns no cursor.
		call.setText(getContactName(contextx, finalString));
		// loc is a usable hit: index 1 is the operator and index 0 is the circle.
		txtOperator.setText(loc.get(1));
		circle.setText(loc.get(0));
		

		// Cancel removes the overlay but leaves onetime true, so it does not reappear until an
		// idle or off-hook broadcast resets the flag.
		bu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				clearView(contextx);
			}
		});

	}

	/**
	 * Looks the number up through the PhoneLookup filter URI and takes the display name of the
	 * first match. Without a match it returns the number itself.
	 */
	public static String getContactName(Context context, String phoneNumber) {
		ContentResolver cr = context.getContentResolver();
		Uri uri = Uri.withAppendedPath(
				ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
				Uri.encode(phoneNumber));
		Cursor cursor = cr.query(uri,
				new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME },
				null, null, null);
		if (cursor == null) {
			return null;
		}
		String contactName = null;
		if (cursor != null) {
			contactName = phoneNumber;
			if (cursor.moveToFirst()) {
				contactName = cursor.getString(cursor
						.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return contactName;
	}

	public static void clearView(Context context) {
		Util.wm = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
		// The removal happens only when a view exists and is enabled. Setting it to null makes
		// repeated calls do nothing.
		if (Util.view != null && Util.view.isEnabled()) {
			
			Util.wm.removeView(Util.view);
			Util.view=null;
		}

	}

}
