/*
 * Looks up a ten-digit mobile number by its first four digits and shows the state, provider and
 * company in a text view. The same lookup runs from two places. If no interstitial ad is loaded,
 * the search button runs it directly; otherwise the button shows the ad and the ad's close
 * listener runs the lookup. During creation the activity fills a multiple-choice list of circle
 * descriptions from one database and checks every row. It then rewrites a second database so it
 * holds the checked circles. Each database access is wrapped in open and close calls.
 */
package callerid.number.mobiletracker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class TrackMobileNumber extends Activity {

	List<String> Blocked_Circle;
	List<String> Blocked_CircleDesc;

	InterstitialAd mInterstitialAd;

	List<String> all;
	/**
	 * Result of the latest prefix lookup: a three-element result is read as state at index 0,
	 * provider at 1 and company at 2.
	 */
	Vector<String> loc;
	/**
	 * db1 stores the saved circle selections; db supplies the number prefixes and the full circle
	 * lists.
	 */
	DatabaseCreation db1;
	MobileDatabase db;
	ListView myList;
	TextView tv, location;
	Context ctx;
	static EditText number;
	ImageView Map;

	SparseBooleanArray sparseBooleanArray;
	String oprator;
	String selected = "";
	/**
	 * Row count of the circle list, used as the bound when copying checked rows into db1.
	 */
	int cntChoice;

	@SuppressLint("NewApi")
	@Override

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.trackmobilenumber);

		number = findViewById(R.id.entermobilenumber);
		location = findViewById(R.id.mobileregion);
		Button find = findViewById(R.id.searchmonumber);
		myList = findViewById(R.id.listViewcircle);

		tv = findViewById(R.id.hint);
		Map = findViewById(R.id.mapimage);
		location.setTextColor(Color.WHITE);
		location.setTextSize(18);

		AdView mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd
				.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

		// The close listener reloads the next ad and also runs the lookup the user asked for, so a
		// click that showed an ad still gets its result once the ad is dismissed.
		mInterstitialAd.setAdListener(new AdListener() {
			@SuppressLint("NewApi")
			@Override
			public void onAdClosed() {
				requestNewInterstitial();
				String mobno = number.getText().toString();

				if (mobno == null || mobno.isEmpty()) {
					Toast.makeText(getApplicationContext(),
							"Please Enter Valid Mobile Number", 500).show();

				} else {
					String out = "";
					// Only exactly ten characters pass: "9876543210" is looked up by prefix
					// "9876", while a nine-character entry gets the toast.
					if (mobno.length() == 10) {
					
						tv.setVisibility(View.GONE);
						Map.setVisibility(View.GONE);

						db.open();
						// look up by the four-digit prefix
						loc = db.getLocation(mobno.substring(0, 4));

						System.out.println("Output = " + loc);

						out += "Mobile:"
								+ number.getText().toString() + "\n";

						// Any other result, including null or a vector of a different size, is
						// reported as no result.
						if (loc != null && loc.size() == 3) {
							out += "Provider: " + loc.get(1) + "\n";
							out += "State: " + loc.get(0) + "," + "INDIA" + "\n";
							out += "Company: " + loc.get(2) + "," + "INDIA" + "\n";
							oprator = loc.get(1);
							// The field is cleared only after the "Mobile:" line has been built,
							// because that line reads the field again.
							number.setText("");

						} else {
							out += "No result found";
						}

						location.setText(out);
						db.close();
					} else {
						Toast.makeText(getApplicationContext(),
								"Please Enter Valid Mobile Number", 500).show();

					}

				}

			}
		});

		requestNewInterstitial();
		// Touching the input clears the previous result; returning false lets the EditText still
		// handle the touch and take focus.
		number.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {

				location.setText("");
				return false;
			}

		});

		getActionBar().setDisplayHomeAsUpEnabled(false);
		// Both databases must exist before updateList runs, since it opens each of them.
		db1 = new DatabaseCreation(this);
		db = new MobileDatabase(this);
		ctx = this;

		all = new ArrayList<String>();

		
		db.open();
		all = db.getAll4Digit();
		db.close();
		// updateList hides the list and sets no adapter or choice mode when there are no circles.
		updateList();

		// Checking rows here overrides the saved-selection marks that updateList applied.
		int size = myList.getCount();

		
		for (int i = 0; i <= size; i++) {

			myList.setItemChecked(i, true);
		}

		Toast.makeText(this, " Caller Number Locator is Enabled", Toast.LENGTH_LONG)
		.show();

		selected = "";
		cntChoice = myList.getCount();

		
		db.open();
		List<String> Blocked_Circle = db.getAllCircles();
		List<String> Blocked_CircleDesc = db.getAllCirclesDesc();
		// Checked positions are list row indexes, which line up with indexes into both circle
		// lists because the adapter was built from the same getAllCirclesDesc query.
		SparseBooleanArray sparseBooleanArray = myList.getCheckedItemPositions();

	
		
		// When updateList hid the list it set no choice mode, so getCheckedItemPositions returns
		// null and the saved circles are left as they were.
		if(sparseBooleanArray!=null && sparseBooleanArray.size()!=0){

			db1.open();
			// Saved circles are wiped first, so the table ends up holding exactly the checked rows
			// with no duplicates from earlier launches.
			db1.delete_Saved_Circles();

			for (int i = 0; i < cntChoice; i++) {
				if (sparseBooleanArray.get(i)) {

					// Collects the checked descriptions, one per line.
					selected += Blocked_CircleDesc.get(i).toString() + "\n";
					db1.insertCircle(Blocked_Circle.get(i).toString(),
							Blocked_CircleDesc.get(i).toString());
				}
			}
			db1.close();

		}

		db.close();

		find.setOnClickListener(new Button.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View arg0) {

				// A loaded ad is shown instead of searching; the search then happens in
				// onAdClosed.
				if (mInterstitialAd.isLoaded()) {
					mInterstitialAd.show();
				} else {

					String mobno = number.getText().toString();

					if (mobno == null || mobno.isEmpty()) {
						Toast.makeText(getApplicationContext(),
								"Please Enter Valid Mobile Number", 500).show();

					} else {
						String out = "";
						if (mobno.length() == 10) {
						
							tv.setVisibility(View.GONE);
							Map.setVisibility(View.GONE);

							db.open();
							// look up by the four-digit prefix
							loc = db.getLocation(mobno.substring(0, 4));

							System.out.println("Output = " + loc);

							out += "Mobile:"
									+ number.getText().toString() + "\n";

							if (loc != null && loc.size() == 3) {
								out += "Provider: " + loc.get(1) + "\n";
								out += "State: " + loc.get(0) + "," + "INDIA"
										+ "\n";
								out += "Company: " + loc.get(2) + "," + "INDIA"
										+ "\n";
								oprator = loc.get(1);
								number.setText("");

							} else {
								out += "No result found";
							}

							location.setText(out);
							db.close();
						} else {
							Toast.makeText(getApplicationContext(),
									"Please Enter Valid Mobile Number", 500)
									.show();

						}

					}
				}
			}
		});

		ArrayAdapter<String> dataAdapteri = new ArrayAdapter<String>(ctx,
				android.R.layout.simple_spinner_dropdown_item, all);

	
	}

	public void onResume() {
		super.onResume();

		
	}

	

	public void onPause() {
		super.onPause();

	}

		/**
		 * Fills the list from db's circle descriptions and re-checks each row whose description
		 * exactly equals one saved in db1. Equal descriptions all get checked. Both databases are
		 * closed before returning on either branch.
		 */
		public void updateList() {
		db.open();

		List<String> Blocked_CircleDesc1 = db.getAllCirclesDesc();

		// With no circles the list is hidden.
		if (Blocked_CircleDesc1.size() < 1) {
			myList.setVisibility(View.GONE);
			db.close();

		}

		else {

			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_list_item_checked, Blocked_CircleDesc1);

			myList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

			myList.setAdapter(adapter);
		
			db.close();

			db1.open();

			List<String> savedCirclesDesc = db1.getSavedCirclesDesc();

			if (savedCirclesDesc.size() > 0) {
				// Every listed description is compared against every saved one, so the cost grows
				// with the product of the two list sizes.
				for (int j = 0; j < Blocked_CircleDesc1.size(); j++) {

					System.out.println("Blocked_CircleDesc1"
							+ Blocked_CircleDesc1.get(j));

					for (int k = 0; k < savedCirclesDesc.size(); k++) {

						if (Blocked_CircleDesc1.get(j).toString()
								.equals(savedCirclesDesc.get(k).toString())) {
							myList.setItemChecked(j, true);

						}

					}
				}

			}

			db1.close();
		}
	}

	/**
	 * Pressing back does not leave directly; it shows a dialog offering to rate the app or to
	 * exit.
	 */
	@Override
	public void onBackPressed() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(TrackMobileNumber.this);

		// set icon
		alertDialogBuilder.setIcon(R.drawable.mobilenumberlocatior);

		// set title
		alertDialogBuilder.setTitle(getResources().getString(R.string.app_name));

		// set dialog message
		alertDialogBuilder
				.setMessage(
						"If You like our app so please give your valuable time to rating it on Google Play Store.we are working hard to give you new features.")

				.setCancelable(true)
				.setPositiveButton(getResources().getString(R.string.Rate_Now),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();

								try {
									// The market URI opens this package's store page; if no
									// activity can handle it, startActivity throws and the toast
									// is shown instead.
									Intent i = new Intent(Intent.ACTION_VIEW);
									i.setData(Uri
											.parse("market://details?id="
													+ getPackageName()));
									startActivity(i);
								} catch (Exception ex) {
									Toast.makeText(getApplicationContext(),
											"Need to install Google Play..", Toast.LENGTH_LONG)
											.show();
								}

							}
						})

				.setNegativeButton(getResources().getString(R.string.Exit),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								// After finishing, the HOME intent brings the launcher forward
								// rather than returning to an earlier activity in the task.
								finish();
								Intent startMain = new Intent(Intent.ACTION_MAIN);
								startMain.addCategory(Intent.CATEGORY_HOME);
								startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(startMain);
							}
						});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();

	}
	/**
	 * Builds a fresh request and starts loading. It is called at creation and again after each
	 * close, since an interstitial is shown once per load.
	 */
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
		mInterstitialAd.loadAd(adRequest);

	}


}
