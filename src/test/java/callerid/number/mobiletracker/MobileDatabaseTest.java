/*
 * Checks that the circle codes and descriptions read from the raw data come back as 22 circles in
 * matching order, so a code's index finds its description, as with MU and Mumbai.
 */
package callerid.number.mobiletracker;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MobileDatabaseTest {

	@Test
	public void circleListsShareTheirOrder() {
		MobileDatabase db = new MobileDatabase(RuntimeEnvironment.getApplication()).open();
		List<String> circles = db.getAllCircles();
		List<String> descriptions = db.getAllCirclesDesc();
		db.close();
		assertEquals(22, circles.size());
		assertEquals(circles.size(), descriptions.size());
		assertEquals("Mumbai", descriptions.get(circles.indexOf("MU")));
		assertEquals("West Bengal", descriptions.get(circles.indexOf("WB")));
	}
}
