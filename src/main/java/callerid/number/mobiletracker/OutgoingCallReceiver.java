/*
 * Reacts to a broadcast carrying the dialled number in EXTRA_PHONE_NUMBER. It looks up four
 * characters of that number in MobileDatabase and, for a three-entry result, shows the same
 * overlay popup as the incoming receiver. There is no once-per-call guard here, so each broadcast
 * can show a popup. Before adding its view it removes any popup held in the shared Util statics.
 */
package callerid.number.mobiletracker;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.telephony.ITelephony;

import java.util.Vector;

public class OutgoingCallReceiver extends BroadcastReceiver {

	private static final String TAG = "Phone call";
	private ITelephony telephonyService;
	private AudioManager amanager;
	String phoneNr;
	static LayoutInflater inflater;
	static WindowManager.LayoutParams params;
	private static TextView txtOperator;

	Context contexts = null;
	public DatabaseCreation db;
	String incommingNumber;
	MobileDatabase dbc;

	@Override
	public void onReceive(Context context, Intent intent) {
		
		phoneNr = intent
				.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
		
		 contexts = context;
		try {
			db = new DatabaseCreation(context);
			dbc = new MobileDatabase(context);
			dbc.open();
			db.open();
			// The number is used as dialled, so its format shifts the key: "9812345678" gives
			// "2345", while "+919812345678" gives "9812".
			Vector<String> loc = dbc.getLocation(phoneNr.substring(3, 7));

			String circle;

			// Only a usable hit gets an overlay; it replaces and removes any earlier one.
			if (loc != null && loc.size() == 3) {
				circle = loc.get(0);
				callPopup(loc, 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbc.close();
			db.close();
		}
		
	}

	@SuppressLint("InlinedApi")
	private void callPopup(Vector<String> loc, int position) {

		params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
						| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);

		// Position 1 centres the popup, 2 puts it at the bottom and 3 at the top. Any other value
		// keeps the default gravity.
		if (position == 1)
			params.gravity = Gravity.CENTER | Gravity.CENTER_HORIZONTAL;
		else if (position == 2)
			params.gravity = Gravity.BOTTOM;
		else if (position == 3)
			params.gravity = Gravity.TOP;

		params.flags = params.flags
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

		// The popup setup matches the incoming receiver. Util.wm and Util.view are shared statics,
		// so an earlier popup is removed before the new one takes its place.
		Util.wm = (WindowManager) contexts
				.getSystemService(contexts.WINDOW_SERVICE);

		inflater = (LayoutInflater) contexts
				.getSystemService(contexts.LAYOUT_INFLATER_SERVICE);

		clearView(contexts);
		Util.view = inflater.inflate(R.layout.toast_bottom, null);

		Util.wm.addView(Util.view, params);
		txtOperator = Util.view.findViewById(R.id.label_text);
		TextView call = Util.view.findViewById(R.id.call);
		TextView circle = Util.view.findViewById(R.id.circle);

		ImageView bu = Util.view.findViewById(R.id.cancel);
		ImageView view = Util.view.findViewById(R.id.calling_icon3);
		
	
		// Shows the contact name, the dialled number when there is no match, or null when the
		// provider returns no cursor.
		call.setText(getContactName(contexts, phoneNr));
		txtOperator.setText(loc.get(1));
		circle.setText(loc.get(0));
		

		// Cancel removes the overlay through the shared Util.view.
		bu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				clearView(contexts);
			}
		});

	}

	/**
	 * Takes the display name of the first PhoneLookup match, or returns the number itself when
	 * nothing matches.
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
		// The view is removed only while it exists and is enabled, then set to null so a second
		// call does nothing.
		if (Util.view != null && Util.view.isEnabled()) {
			
			Util.wm.removeView(Util.view);
			Util.view=null;
		}

	}
}
