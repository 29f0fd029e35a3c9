/*
 * Stores and reads a local SQLite database, "pincode.db", that has three tables: pin code rows
 * (state, district, place name, pin), circles and operators. open() must be called on an instance
 * before any insert, query or delete, because it sets the database handle those methods use. The
 * handle mDb is static, so it is shared by every instance: a later open() replaces it, and close()
 * on any instance closes it for all of them. Each query runs a raw SELECT and copies one column
 * per row into a list. DatabaseHelper creates all three tables the first time the file is opened,
 * and drops and recreates them when the version number rises.
 */
package callerid.number.mobiletracker;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DatabaseCreation {
		public static final String CCOLUMN_CIRCLE = "CIRCLE_NAME";
		public static final String CCOLUMN_DESC = "CIRCLE_DESC";
		public static final String CCOLUMN_ID = "_id";
		public static final String TABLE_CLIST = "TABLE_CLIST";
		/**
		 * The column order is _id, CIRCLE_NAME, CIRCLE_DESC. getSavedCirclesDesc reads position 2
		 * of SELECT *, so it depends on this order.
		 */
		static final String DBTABLE_CIRCLE = " create table " + TABLE_CLIST + " (_id integer primary key autoincrement, " +
				CCOLUMN_CIRCLE + " text , " +
				CCOLUMN_DESC +" text);";
		
		
		public static final String OCOLUMN_OP = "OP_NAME";
		public static final String OCOLUMN_DESC = "OP_DESC";
		public static final String OCOLUMN_ID = "_id";
		public static final String TABLE_OLIST = "TABLE_OLIST";
		/**
		 * The column order is _id, OP_NAME, OP_DESC. Reordering it changes what the positional
		 * SELECT * readers return.
		 */
		private static final String DBTABLE_OPERATOR = " create table " + TABLE_OLIST + " (_id integer primary key autoincrement, "+
				OCOLUMN_OP + " text , " +
				OCOLUMN_DESC +" text);";
		
		/**
		 * DISTINCT is used as an SQL keyword. In SQLite, "SELECT DISTINCT(x), y" removes duplicate
		 * (x, y) rows, so the parentheses do not restrict the removal to x alone.
		 */
		public static final String DISTINCT = "DISTINCT";
			// db details
		private static final String DATABASE_NAME = "pincode.db";
		/**
		 * Raising this value makes onUpgrade drop and recreate all three tables, which discards
		 * every stored row.
		 */
		private static final int DATABASE_VERSION = 1;
		
		// column details for pin code
		public static final String INDIASERIAL_ID = "SERIAL_ID";
		public static final String INDIA_STATENAME = "STATE_NAME";
		public static final String INDIA_DISTRICNAME = "DISTRIC_NAME";
		public static final String INDIACOLUMNPIN_NAME = "PINCODEPLACE_NAME";
		public static final String INDIACOLUMNPIN_NO = "PINCODEPLACE_NO";
		
		// table creation
		public static final String TABLE_INDIAPINLIST = "TABLE_INDIAPINLIST";
		/**
		 * The pin code is stored as text rather than as a number, so any leading zeros are kept.
		 */
		private static final String DTABLE_TABLE_INDIAPINLIST = " create table " + TABLE_INDIAPINLIST + " (SERIAL_ID integer primary key autoincrement, " +
				INDIA_STATENAME + " text , " +
				INDIA_DISTRICNAME +" text , " +
				INDIACOLUMNPIN_NAME +" text , " +
				INDIACOLUMNPIN_NO +" text);";
		
		
		/**
		 * The helper is per instance and is only set by open(). close() on an instance that was
		 * never opened throws NullPointerException.
		 */
		private DatabaseHelper mDbHelper;
		private static SQLiteDatabase mDb;
		private final Context mCtx;

			// keep the context; the database is opened in open()
		   public DatabaseCreation(Context ctx) {
		    	this.mCtx = ctx;
		   }
		     
		   /**
		    * On first use getWritableDatabase creates the file and runs DatabaseHelper.onCreate.
		    * The method returns this so that open() can be chained onto the constructor.
		    */
		   public DatabaseCreation open() throws SQLException {
		        mDbHelper = new DatabaseHelper(mCtx);
		        mDb = mDbHelper.getWritableDatabase();
		        System.out.println("Database opened");
		        return this;
		    }
		    
		    public void close() {
		        mDbHelper.close();
		        mDb.close();
		        System.out.println("Database closed");
		    }
		    
		    
		    	//insert one row into the pin code table
		    public long  insertStateDistricPlacePinDetail(String stateName, String districName,String placeName, String placepinCodeno) {
		    	ContentValues values = new ContentValues();
		    	values.put(INDIA_STATENAME, stateName);
		    	values.put(INDIA_DISTRICNAME,districName);
		    	values.put(INDIACOLUMNPIN_NAME,placeName);
		    	values.put(INDIACOLUMNPIN_NO,placepinCodeno);
		    	return mDb.insert(TABLE_INDIAPINLIST, null, values);
		    }
		    
		    
		    public List<String> getPinCodeNumber() {
		    	List<String> contactRecords = new ArrayList<String>();
		   
		        // Select distinct pin codes
		        final String NW_SELECT = "SELECT "+DISTINCT+"("+INDIACOLUMNPIN_NO+"),"+INDIACOLUMNPIN_NO+" FROM "+TABLE_INDIAPINLIST;

		        Cursor cursor = mDb.rawQuery(NW_SELECT, null);

		        // looping through all rows and adding to list
		        if (cursor.moveToFirst() ) {
		        	do {
		        		         	
		        		contactRecords.add(cursor.getString(0).toString());
		        	   } while (cursor.moveToNext());
		           }
		        cursor.close();
		        // return contact list
		          return contactRecords;
		        }
		    /**
		     * Reads column 1, the place name, once for each distinct (pin, place name) pair.
		     */
		    public List<String> getPinCodePlaceName() {
		    	List<String> contactRecords = new ArrayList<String>();
		   
		        // Select distinct pin codes with their place names
		        final String NW_SELECT = "SELECT "+DISTINCT+"("+INDIACOLUMNPIN_NO+"),"+INDIACOLUMNPIN_NAME+" FROM "+TABLE_INDIAPINLIST;

		        Cursor cursor = mDb.rawQuery(NW_SELECT, null);

		        // looping through all rows and adding to list
		        if (cursor.moveToFirst() ) {
		        	do {
		        		// Given the rows (110001, A), (110001, A) and (110001, B), the distinct
		        		// pairs are two, so this returns A and B.
		        		contactRecords.add(cursor.getString(1).toString());
		        	   } while (cursor.moveToNext());
		           }
		        cursor.close();
		        // return contact list
		          return contactRecords;
		        }
		    
		    /**
		     * Runs the same query as getPinCodePlaceName but reads column 0. A pin therefore
		     * repeats once per distinct place name: the rows (110001, A) and (110001, B) give
		     * 110001 twice, whereas getPinCodeNumber gives it once.
		     */
		    public List<String> getAll4DigitNumber() {
		    	List<String> contactRecords = new ArrayList<String>();
		   
		        // Select distinct pin codes with their place names
		        final String NW_SELECT = "SELECT "+DISTINCT+"("+INDIACOLUMNPIN_NO+"),"+INDIACOLUMNPIN_NAME+" FROM "+TABLE_INDIAPINLIST;

		        Cursor cursor = mDb.rawQuery(NW_SELECT, null);

		        // looping through all rows and adding to list
		        if (cursor.moveToFirst() ) {
		        	do {
		        		         	
		        		contactRecords.add(cursor.getString(0).toString());
		        	   } while (cursor.moveToNext());
		           }
		        cursor.close();
		        // return contact list
		          return contactRecords;
		        }
		    
		    /**
		     * Returns the new row id, or -1 on failure.
		     */
		    public long insertCircle(String circle,String desc)
		    {
		    	  ContentValues values = new ContentValues();
		          values.put(CCOLUMN_CIRCLE, circle);
		          values.put(CCOLUMN_DESC, desc);
		          return mDb.insert(TABLE_CLIST, null, values);
		    }
		    
		    public long insertOperator(String operator,String desc)
		    {
		    	  ContentValues values = new ContentValues();
		          values.put(OCOLUMN_OP, operator);
		          values.put(OCOLUMN_DESC, desc);
		          return mDb.insert(TABLE_OLIST, null, values);
		    }
		    
		    /**
		     * There is no ORDER BY, so rows come back in whatever order SQLite returns them.
		     */
		    public List<String> getSavedCirclesDesc() {
		    	List<String> contactRecords = new ArrayList<String>();
		   
		        // Select All Query
		        final String NW_SELECT = "SELECT * FROM "+TABLE_CLIST;

		        Cursor cursor = mDb.rawQuery(NW_SELECT, null);

		        // looping through all rows and adding to list
		        if (cursor.moveToFirst() ) {
		        	do {
		        		         	
		        		contactRecords.add(cursor.getString(2).toString());
		        	   
		        	   } while (cursor.moveToNext());
		           }
		        cursor.close();
		        // return contact list
		          return contactRecords;
		        }
		    
		    /**
		     * Reads index 1 of SELECT *, which is OP_NAME given the column order _id, OP_NAME,
		     * OP_DESC.
		     */
		    public List<String> getSavedOperatorsName() {
		    	List<String> contactRecords = new ArrayList<String>();
		   
		        // Select All Query
		        final String NW_SELECT = "SELECT * FROM "+TABLE_OLIST;

		        Cursor cursor = mDb.rawQuery(NW_SELECT, null);

		        // looping through all rows and adding to list
		        if (cursor.moveToFirst() ) {
		        	do {
		        		         	
		        		contactRecords.add(cursor.getString(1).toString());
		        	   
		        	   } while (cursor.moveToNext());
		           }
		        cursor.close();
		        // return contact list
		          return contactRecords;
		        }
		    
		    /**
		     * A null where clause deletes every row. AUTOINCREMENT still does not reuse the ids
		     * that were handed out before.
		     */
		    public void  delete_Saved_Circles()
		    {
		    	mDb.delete(TABLE_CLIST, null, null);
		    }
		    
		    public void  delete_Saved_Operators()
		    {
		    	mDb.delete(TABLE_OLIST, null, null);
		    }
		    
		  
		   /**
		    * Helper class for creating and updating the database.
		    */
		    private static class DatabaseHelper extends SQLiteOpenHelper {

		    	/**
		    	 * The name and version passed here decide whether SQLiteOpenHelper calls onCreate
		    	 * or onUpgrade.
		    	 */
		    	DatabaseHelper(Context context) {
		            super(context, DATABASE_NAME, null, DATABASE_VERSION);
		        }

		        @Override
		        public void onCreate(SQLiteDatabase db) {
		        	// pin code table creation
		        	db.execSQL(DTABLE_TABLE_INDIAPINLIST);  
		        	db.execSQL(DBTABLE_CIRCLE);
		        	db.execSQL(DBTABLE_OPERATOR);
		        }

		        /**
		         * Every table is dropped whatever the old and new versions are, and onCreate then
		         * rebuilds them empty.
		         */
		        @Override
		        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		        	db.execSQL("DROP TABLE IF EXISTS " + TABLE_INDIAPINLIST);
		        	db.execSQL("DROP TABLE IF EXISTS " + TABLE_CLIST);
		        	db.execSQL("DROP TABLE IF EXISTS " + TABLE_OLIST);
		        	onCreate(db);
		        	
		        	
		        }
		        
		    }
		     
	}
