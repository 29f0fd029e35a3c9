package callerid.number.mobiletracker;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Number-series database: the telecom circles and the 4-digit mobile series with their operator
 * and company. Filled from res/raw/circles.txt and res/raw/series.txt when first created. Call
 * open() before any query, and close() when done.
 */
public class MobileDatabase {
	public static final String TABLE_CIRCLES = "TABLE_CIRCLES";
	public static final String CIRCLE_NAME = "CIRCLE_NAME";
	public static final String CIRCLE_DESC = "CIRCLE_DESC";
	/**
	 * Series rows point to circles by CIRCLE_NAME text, with no foreign key, so getLocation drops
	 * a series whose circle is absent.
	 */
	private static final String DBTABLE_CIRCLES = " create table " + TABLE_CIRCLES + " (_id integer primary key autoincrement, " +
			CIRCLE_NAME + " text , " +
			CIRCLE_DESC + " text);";

	public static final String TABLE_SERIES = "TABLE_SERIES";
	public static final String SERIES_NO = "SERIES_NO";
	public static final String SERIES_OPERATOR = "OPERATOR";
	public static final String SERIES_COMPANY = "COMPANY";
	private static final String DBTABLE_SERIES = " create table " + TABLE_SERIES + " (_id integer primary key autoincrement, " +
			SERIES_NO + " text , " +
			CIRCLE_NAME + " text , " +
			SERIES_OPERATOR + " text , " +
			SERIES_COMPANY + " text);";

	private static final String DATABASE_NAME = "mobileseries.db";
	/**
	 * onUpgrade is empty, so raising this version keeps the old tables and rows; onCreate runs
	 * only when the file does not yet exist.
	 */
	private static final int DATABASE_VERSION = 1;

	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;
	private final Context mCtx;

	public MobileDatabase(Context ctx) {
		this.mCtx = ctx;
	}

	/**
	 * mDbHelper is set only here, so close() before open() throws NullPointerException.
	 */
	public MobileDatabase open() throws SQLException {
		mDbHelper = new DatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		mDbHelper.close();
	}

	/**
	 * Returns the circle's description, the operator and the company of a 4-digit series, in that
	 * order, or an empty vector for an unknown series.
	 */
	public Vector<String> getLocation(String series) {
		Vector<String> location = new Vector<String>();
		Cursor cursor = mDb.rawQuery("SELECT c." + CIRCLE_DESC + ", s." + SERIES_OPERATOR + ", s." + SERIES_COMPANY
				+ " FROM " + TABLE_SERIES + " s JOIN " + TABLE_CIRCLES + " c ON s." + CIRCLE_NAME + " = c." + CIRCLE_NAME
				+ " WHERE s." + SERIES_NO + " = ?", new String[] { series });
		// If a series is stored twice, only the first joined row is returned.
		if (cursor.moveToFirst()) {
			for (int i = 0; i < 3; i++) {
				// Indexes 0 to 2 follow the SELECT: circle description, operator, company.
				location.add(cursor.getString(i));
			}
		}
		cursor.close();
		return location;
	}

	public List<String> getAll4Digit() {
		return column(TABLE_SERIES, SERIES_NO);
	}

	// Both circle lists are read in _id order, so position i of each is the same circle.
	public List<String> getAllCircles() {
		return column(TABLE_CIRCLES, CIRCLE_NAME);
	}

	public List<String> getAllCirclesDesc() {
		return column(TABLE_CIRCLES, CIRCLE_DESC);
	}

	private List<String> column(String table, String column) {
		List<String> records = new ArrayList<String>();
		// _id autoincrements in file line order, so ORDER BY _id keeps the raw file's order; this
		// is what pairs the two circle lists.
		Cursor cursor = mDb.rawQuery("SELECT " + column + " FROM " + table + " ORDER BY _id", null);
		while (cursor.moveToNext()) {
			records.add(cursor.getString(0));
		}
		cursor.close();
		return records;
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {
		private final Context context;

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
			this.context = context;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DBTABLE_CIRCLES);
			db.execSQL(DBTABLE_SERIES);
			// onCreate runs inside the helper's transaction, so an exception from load rolls it
			// back and the next open tries again.
			load(db, R.raw.circles, TABLE_CIRCLES, CIRCLE_NAME, CIRCLE_DESC);
			load(db, R.raw.series, TABLE_SERIES, SERIES_NO, CIRCLE_NAME, SERIES_OPERATOR, SERIES_COMPANY);
		}

		// Each line of the raw file is one row, its comma-separated fields in the order of columns.
		private void load(SQLiteDatabase db, int raw, String table, String... columns) {
			try (BufferedReader reader = new BufferedReader(
					new InputStreamReader(context.getResources().openRawResource(raw), "UTF-8"))) {
				String line;
				while ((line = reader.readLine()) != null) {
					// Each line needs at least as many fields as columns, or fields[i] throws; a
					// blank line splits to one empty field. Extra fields are ignored and a comma
					// cannot appear inside a field.
					String[] fields = line.split(",");
					ContentValues values = new ContentValues();
					for (int i = 0; i < columns.length; i++) {
						values.put(columns[i], fields[i]);
					}
					db.insert(table, null, values);
				}
			} catch (IOException e) {
				// SQLException is unchecked, so it passes out of getWritableDatabase to the caller
				// of open().
				throw new SQLException("Cannot read the number data", e);
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
