/*
 * Tests the main screen through Robolectric. Launch fills and saves the circle list, the search
 * button shows a series' details or a toast, and a touch on the number field clears the result.
 * Back opens a dialog offering rating or exit. Each test starts from a freshly built activity with
 * the number field and result view already looked up.
 */
package callerid.number.mobiletracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TrackMobileNumberTest {

	private TrackMobileNumber screen;
	private EditText number;
	private TextView result;

	@Before
	public void launch() {
		screen = Robolectric.buildActivity(TrackMobileNumber.class).setup().get();
		number = screen.findViewById(R.id.entermobilenumber);
		result = screen.findViewById(R.id.mobileregion);
	}

	private void search(String mobile) {
		number.setText(mobile);
		screen.findViewById(R.id.searchmonumber).performClick();
	}

	@Test
	public void launchChecksAndSavesEveryCircleOrHidesAnEmptyList() {
		DatabaseCreation saved = new DatabaseCreation(screen).open();
		// An extra saved circle is planted before relaunch. The later check that the saved list
		// equals the full description list shows that launch replaces what was saved rather than
		// adding to it.
		saved.insertCircle("XX", "Nowhere");
		saved.close();
		screen = Robolectric.buildActivity(TrackMobileNumber.class).setup().get();
		ListView list = screen.findViewById(R.id.listViewcircle);
		MobileDatabase db = new MobileDatabase(screen).open();
		List<String> circles = db.getAllCirclesDesc();
		db.close();
		assertEquals(22, list.getCount());
		for (int i = 0; i < list.getCount(); i++) {
			// The list follows MobileDatabase's description order position by position, and every
			// row starts checked.
			assertEquals(circles.get(i), list.getItemAtPosition(i));
			assertTrue(list.isItemChecked(i));
		}
		saved.open();
		assertEquals(circles, saved.getSavedCirclesDesc());
		saved.close();
		assertEquals(" Caller Number Locator is Enabled", ShadowToast.getTextOfLatestToast());

		// Emptying the circles table directly in the same database file makes the next launch find
		// no circles, which must hide the list.
		SQLiteDatabase.openOrCreateDatabase(screen.getDatabasePath("mobileseries.db"), null)
				.delete(MobileDatabase.TABLE_CIRCLES, null, null);
		screen = Robolectric.buildActivity(TrackMobileNumber.class).setup().get();
		assertEquals(View.GONE, screen.findViewById(R.id.listViewcircle).getVisibility());
	}

	@Test
	public void searchShowsTheSeriesAndTouchClearsIt() {
		search("9810012345");
		// A found series clears the input field. The result has four lines: the number, the
		// provider, the circle description with ",INDIA" and the company with ",INDIA".
		assertEquals("Mobile:9810012345\nProvider: Airtel\nState: Delhi,INDIA\nCompany: Bharti Airtel Ltd,INDIA\n",
				result.getText().toString());
		assertEquals("", number.getText().toString());

		// A bare ACTION_DOWN at (0,0) is enough, since the result text must already be cleared on
		// the down event.
		number.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertEquals("", result.getText().toString());
	}

	@Test
	public void unknownSeriesKeepsTheNumberAndBadInputGivesAToast() {
		search("1234567890");
		// An unknown series keeps the typed number in the field and shows only "No result found"
		// under it.
		assertEquals("Mobile:1234567890\nNo result found", result.getText().toString());
		assertEquals("1234567890", number.getText().toString());

		// Both an empty field and a nine-digit number are rejected; the toast is reset each round
		// so a stale toast cannot pass the check.
		for (String bad : new String[] { "", "981001234" }) {
			ShadowToast.reset();
			search(bad);
			assertEquals("Please Enter Valid Mobile Number", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void backOffersRatingAndExit() {
		screen.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Caller Number Locator", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Dialog button clicks are delivered through a handler message, so the looper runs before
		// the started activity is inspected.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=callerid.number.mobiletracker",
				shadowOf(screen).getNextStartedActivity().getDataString());

		screen.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
		assertTrue(shadowOf(screen).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
	}
}
