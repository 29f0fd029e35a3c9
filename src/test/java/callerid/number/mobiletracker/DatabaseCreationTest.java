/*
 * Exercises the saved-choices database. Circles and operators saved through the insert calls come
 * back in insertion order and vanish after the matching delete calls, and pin-code rows are read
 * back as places, pin codes and a per-row pin list.
 */
package callerid.number.mobiletracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseCreationTest {

	private DatabaseCreation db;

	@Before
	public void open() {
		db = new DatabaseCreation(RuntimeEnvironment.getApplication()).open();
	}

	@Test
	public void savedCirclesAndOperators() {
		db.insertCircle("DL", "Delhi");
		db.insertCircle("MU", "Mumbai");
		db.insertOperator("Airtel", "Bharti Airtel Ltd");
		db.insertOperator("BSNL", "Bharat Sanchar Nigam Ltd");
		assertEquals(Arrays.asList("Delhi", "Mumbai"), db.getSavedCirclesDesc());
		assertEquals(Arrays.asList("Airtel", "BSNL"), db.getSavedOperatorsName());

		db.delete_Saved_Circles();
		db.delete_Saved_Operators();
		assertTrue(db.getSavedCirclesDesc().isEmpty());
		assertTrue(db.getSavedOperatorsName().isEmpty());
		db.close();
	}

	@Test
	public void pinCodePlaces() {
		db.insertStateDistricPlacePinDetail("Delhi", "New Delhi", "Connaught Place", "110001");
		db.insertStateDistricPlacePinDetail("Delhi", "New Delhi", "Janpath", "110001");
		db.insertStateDistricPlacePinDetail("Maharashtra", "Mumbai", "Fort", "400001");
		// Two rows share 110001, yet the pin-code list holds it once, while getAll4DigitNumber
		// below returns one entry per row with duplicates kept.
		assertEquals(Arrays.asList("110001", "400001"), db.getPinCodeNumber());
		assertEquals(Arrays.asList("Connaught Place", "Janpath", "Fort"), db.getPinCodePlaceName());
		assertEquals(Arrays.asList("110001", "110001", "400001"), db.getAll4DigitNumber());
		db.close();
	}
}
