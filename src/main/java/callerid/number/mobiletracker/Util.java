/*
 * Holds public static window fields and a helper that shows a long-duration toast with the given
 * text.
 */
package callerid.number.mobiletracker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

public class Util {

	public static WindowManager wm;
	public static View view = null;
	public static boolean onetime = false;

	@SuppressLint("ShowToast")
	public static void showTst(Context c, String s) {
		Toast.makeText(c, s, Toast.LENGTH_LONG).show();
	}
}
