package callerid.number.mobiletracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MobileDatabaseTest {

	@Test
	public void locationAndCircleLists() {
		MobileDatabase db = new MobileDatabase(RuntimeEnvironment.getApplication()).open();
		assertEquals(Arrays.asList("Mumbai", "Vodafone", "Vodafone Idea Ltd"), db.getLocation("9820"));
		assertTrue(db.getLocation("1234").isEmpty());
		assertTrue(db.getAll4Digit().contains("9820"));

		List<String> circles = db.getAllCircles();
		List<String> descriptions = db.getAllCirclesDesc();
		assertEquals(22, circles.size());
		assertEquals(circles.size(), descriptions.size());
		int mumbai = circles.indexOf("MU");
		assertEquals("Mumbai", descriptions.get(mumbai));
		db.close();
	}
}
