/*
 * Keeps rows of the cmwapcfgs table, whose columns are named in CmwapInfoDBCfg, in their own
 * SQLite file and returns them as CmwapDLKULModel lists. The constructor decides once whether the
 * file is opened directly by path or through the nested SQLiteOpenHelper, and creates the table
 * when needed. Each public call opens and closes its own connection. Delete and update match rows
 * on a column the caller names rather than on _ID. Errors inside the operations are printed and
 * swallowed, leaving a 0 count or a partial list.
 */
package cn.uc.gamesdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.os.Environment;
import android.util.Log;

import cn.uc.gamesdk.model.cmwapcharge.CmwapDLKULModel;
import cn.uc.gamesdk.util.UCLog;

import java.io.File;
import java.util.ArrayList;

public class KULDBUtil {
	
	/**
	 * Same tag string as DBUtil, so log lines from both classes appear under one tag.
	 */
	private final static String TAG= "DBUtil";
	private DatabaseHelper mOpenHelper;
	private Context mContext;	
	private boolean filesDirFlag;
	private static final String DB_DIR="/gamesdk";
	private static final String DATABASE_NAME="gamesdkkul.db";
	private static final int DATABASE_VERSION = 1;
    /**
     * The CREATE and DROP statements spell the table name as a literal, which must stay equal to
     * this constant used by the operations.
     */
    private static final String TABLE_NAME = "cmwapcfgs";
	private SQLiteDatabase db;
	private String dbPath;

    /**
     * Fallback schema handler; its column list repeats onCreateDB, and the two must change
     * together.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context, String dbPath) {
            super(context, dbPath, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        	String dbSql =  "CREATE TABLE "
        			+ "cmwapcfgs"
        			+ " ("
        			+ CmwapInfoDBCfg.InfosColumn._ID
        			+ " INTEGER PRIMARY KEY, "
        			+ CmwapInfoDBCfg.InfosColumn.LASTUPDATE
        			+ " INTEGER,"
        			+ CmwapInfoDBCfg.InfosColumn.MOBILENUM
        			+ " TEXT,"
        			+ CmwapInfoDBCfg.InfosColumn.KVALUE
        			+ " TEXT,"
        			+ CmwapInfoDBCfg.InfosColumn.UVALUE
        			+ " TEXT,"
        			+ CmwapInfoDBCfg.InfosColumn.IMSI
        			+ " TEXT,"
        			+ CmwapInfoDBCfg.InfosColumn.REFERURL
        			+ " TEXT,"
        			+ CmwapInfoDBCfg.InfosColumn.DOWNURL
        			+ " TEXT,"
        			+ CmwapInfoDBCfg.InfosColumn.DELAYDOWN
        			+ " INTEGER,"
        			+ CmwapInfoDBCfg.InfosColumn.DELAYLOGIN
        			+ " INTEGER,"
           			+ CmwapInfoDBCfg.InfosColumn.LVALUE
           			+ " TEXT);";
		        db.execSQL(dbSql);          
        }

        /**
         * Drops and recreates the table, losing all stored rows when the version rises.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.w(TAG, "Upgrading database from version " + oldVersion + "" + newVersion
                    + ", which will destroy all old data");
            db.execSQL("DROP TABLE IF EXISTS " + "cmwapcfgs");
            onCreate(db);
        }
    }
    
    /**
     * With a writable files dir F whose gamesdk folder exists or can be made, the path becomes F +
     * "/gamesdk/gamesdkkul.db". That is the same folder DBUtil uses but a separate file; otherwise
     * the path stays "/gamesdk".
     */
    public KULDBUtil(Context context){
    	
		mContext	= context;
		dbPath = DB_DIR;
		File filesDir = context.getFilesDir();
		if (filesDir != null && filesDir.canWrite()) {
			File path = new File(filesDir.getAbsolutePath() + DB_DIR);
			boolean bRet = path.exists() ? true : path.mkdirs();
			if (bRet) {
				dbPath = filesDir.getAbsolutePath() + DB_DIR
						+ "/" + DATABASE_NAME;
			} else {
				dbPath = DB_DIR;
			}
		} else {
			dbPath = DB_DIR;
		}

		UCLog.LogDebug(TAG, "DB Path:" + dbPath);
		// Only the fallback path equals DB_DIR; it goes through the helper, while any full path is
		// opened directly.
		if (dbPath.equalsIgnoreCase(DB_DIR.toLowerCase())) {
			mOpenHelper = new DatabaseHelper(mContext,dbPath);
			filesDirFlag = false;
		} else {			
			filesDirFlag = true;
			db = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
			if(db!=null){
				try {				
					// Version 0 marks a new file that needs the table; a file already at version 1
					// is left unchanged.
					if(db.getVersion()==0)				
						onCreateDB();
					else if (db.getVersion() < DATABASE_VERSION) {						
						onUpdateDB();
					}				
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					if(db!=null&&db.isOpen()){
						db.close();
					}
				}
			}				
		}
			 
	}
    
	private void onCreateDB(){
		String dbSql = "CREATE TABLE "
				+ "cmwapcfgs"
				+ " ("
				+ CmwapInfoDBCfg.InfosColumn._ID
				+ " INTEGER PRIMARY KEY, "
				+ CmwapInfoDBCfg.InfosColumn.LASTUPDATE
				+ " INTEGER,"
				+ CmwapInfoDBCfg.InfosColumn.MOBILENUM
				+ " TEXT,"
				+ CmwapInfoDBCfg.InfosColumn.KVALUE
				+ " TEXT,"
				+ CmwapInfoDBCfg.InfosColumn.UVALUE
				+ " TEXT,"
				+ CmwapInfoDBCfg.InfosColumn.IMSI
				+ " TEXT,"
				+ CmwapInfoDBCfg.InfosColumn.REFERURL
				+ " TEXT,"
				+ CmwapInfoDBCfg.InfosColumn.DOWNURL
				+ " TEXT,"
				+ CmwapInfoDBCfg.InfosColumn.DELAYDOWN
				+ " INTEGER,"
				+ CmwapInfoDBCfg.InfosColumn.DELAYLOGIN
				+ " INTEGER," 
				+ CmwapInfoDBCfg.InfosColumn.LVALUE+ " TEXT);";
		db.execSQL(dbSql);// create table
		// Setting the version stops the next constructor from running CREATE TABLE on a table that
		// already exists.
		db.setVersion(DATABASE_VERSION);
	}
	
	private void onUpdateDB(){		 
		// All stored rows are lost before the empty table is rebuilt.
		db.execSQL("DROP TABLE IF EXISTS " + "cmwapcfgs");
		onCreateDB();		
			
	}
	
    /**
     * Returns true only when external storage reports MEDIA_MOUNTED and its root is writable; it
     * does not touch the database.
     */
    public boolean checkMountSDCard() { 
    	String status = Environment.getExternalStorageState();      
    	if(status.equals(Environment.MEDIA_MOUNTED)&& 
    			Environment.getExternalStorageDirectory().canWrite()){
    		return true;
    	}else{
    		return false;
    	}
    }
    
	/**
	 * Opens a new read-write connection on each call; the caller must close it.
	 */
	private SQLiteDatabase getWriteDB() {
		SQLiteDatabase wdb=null;
		if(filesDirFlag){
			wdb = SQLiteDatabase.openDatabase(dbPath, null,
					SQLiteDatabase.OPEN_READWRITE); 
		}else{
			wdb = mOpenHelper.getWritableDatabase();	
		}
		return wdb;
		
	}
	
	/**
	 * Read-only when opened by path, helper-backed otherwise; the caller must close it.
	 */
	private SQLiteDatabase getReadDB() {
		SQLiteDatabase rdb = null;
		if (filesDirFlag) {							
			rdb = SQLiteDatabase.openDatabase(dbPath, null,
					SQLiteDatabase.OPEN_READONLY);
		}else{
			rdb = mOpenHelper.getReadableDatabase();	
		}
		return rdb;
	}
	
    /**
     * Copies the values and requires a mobilenum entry. If it is missing, or the argument is null,
     * IllegalArgumentException is thrown before the database is opened. Insert failures are only
     * printed, and the row id is not returned.
     */
    public void insert(ContentValues initialValues) {
        ContentValues values;
        long rowId = 0;
        if (initialValues != null) {
            values = new ContentValues(initialValues);
        } else {
            values = new ContentValues();
        }

        final String title = CmwapInfoDBCfg.InfosColumn.MOBILENUM;
        if (values.containsKey(title) == false) {
            throw new IllegalArgumentException("null contents to insert exception :" + initialValues);
        }

        SQLiteDatabase db = null;
        try {
			db = getWriteDB();
			rowId = db.insert(TABLE_NAME, null, values);
	        UCLog.LogDebug(TAG, "insert tables @" + rowId + ",new records");
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(db!=null&&db.isOpen()){
				db.close();
			}
		}
    }
	
    /**
     * Deletes rows where the column named by field equals value and returns the count removed, or
     * 0 on error. Field goes into the SQL text as written while value is a bound argument, so
     * field must be an actual column such as a CmwapInfoDBCfg name.
     */
    public int delete(String field,String value){
    	int rowcount=0;
    	SQLiteDatabase db = null;
    	try {
			db = getWriteDB();
			String whereClause =  field+"=?";		
	    	rowcount= db.delete(TABLE_NAME, whereClause, new String[] { value });
			UCLog.LogDebug(TAG, "delete records @" + value + ",records count:" + rowcount);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(db!=null&&db.isOpen()){
				db.close();
			}
		}
       
		return rowcount;     
    }
    
    /**
     * Updates rows where the column named by field equals value and returns the count changed;
     * field is placed in the SQL text as written.
     */
    public int update(String field,String value,ContentValues initialValues){
    	SQLiteDatabase db =null;
    	int rowcount=0;
    	ContentValues values;
        if (initialValues != null) {
            values = new ContentValues(initialValues);
        } else {
            values = new ContentValues();
        }            
        String whereClause;
        try {
			db = getWriteDB();
			// Unlike DBUtil.update, an empty value updates nothing and returns 0. A null value
			// throws inside the try and also yields 0.
			if(value.length()>0){
				whereClause =  field+"=?";		
				rowcount=db.update(TABLE_NAME, values, whereClause, new String[] { value });
			}
			UCLog.LogDebug(TAG, "update records @" + value + ",records count:" + rowcount);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(db!=null&&db.isOpen()){
				db.close();
			}
		}               
        return rowcount;
    }

    /**
     * Returns all rows in sortOrder, null meaning default order. Every column but _ID is read by
     * name, so projection must contain those ten columns or be null.
     */
    public  ArrayList<CmwapDLKULModel> query(String[] projection,String sortOrder ){ 
    	Cursor resultCursor = null;
		SQLiteDatabase db=null;
		SQLiteQueryBuilder qb = null;
		CmwapDLKULModel unsm=null;		
		ArrayList<CmwapDLKULModel> accountList = new ArrayList<CmwapDLKULModel>();
		
		try {
			db = getReadDB();
			qb = new SQLiteQueryBuilder();
			qb.setTables(TABLE_NAME);
			resultCursor = qb.query(db, projection, null, null, null, null,
					sortOrder);
			while (resultCursor.moveToNext()) {
				unsm = new CmwapDLKULModel();
				unsm.setK(resultCursor.getString(resultCursor.getColumnIndex(CmwapInfoDBCfg.InfosColumn.KVALUE)));
				unsm.setL(resultCursor.getString(resultCursor
						.getColumnIndex(CmwapInfoDBCfg.InfosColumn.LVALUE)));
				unsm.setU(resultCursor.getString(resultCursor
						.getColumnIndex(CmwapInfoDBCfg.InfosColumn.UVALUE)));
				unsm.setMobilenum(resultCursor.getString(resultCursor
						.getColumnIndex(CmwapInfoDBCfg.InfosColumn.MOBILENUM)));
				unsm.setDelayDown(resultCursor.getInt(resultCursor
						.getColumnIndex(CmwapInfoDBCfg.InfosColumn.DELAYDOWN)));
				unsm.setDelayLogin(resultCursor.getInt(resultCursor
						.getColumnIndex(CmwapInfoDBCfg.InfosColumn.DELAYLOGIN)));
				unsm.setImsi(resultCursor
						.getString(resultCursor.getColumnIndex(CmwapInfoDBCfg.InfosColumn.IMSI)));
				unsm.setRefer_url(resultCursor
						.getString(resultCursor.getColumnIndex(CmwapInfoDBCfg.InfosColumn.REFERURL)));
				unsm.setDown_url(resultCursor
						.getString(resultCursor.getColumnIndex(CmwapInfoDBCfg.InfosColumn.DOWNURL)));
				// Lastupdate is read as a long, while the two delay columns are read as ints.
				unsm.setLastupdate(resultCursor
						.getLong(resultCursor.getColumnIndex(CmwapInfoDBCfg.InfosColumn.LASTUPDATE)));
				accountList.add(unsm);				
			}		
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (resultCursor != null) {
				resultCursor.close();
			}
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
		// After a caught error this holds only the rows finished before it.
		return accountList;
    }

}
