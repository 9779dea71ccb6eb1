/*
 * Stores saved user accounts (name, password, tokens, login flags, token expiry) in a SQLite table
 * and returns them as UserNameSqliteModel lists. The constructor chooses where the database file
 * lives. That choice then fixes, for the object's lifetime, whether each later call opens the file
 * directly by path or through the nested SQLiteOpenHelper. Every public operation opens its own
 * connection through getWriteDB or getReadDB and closes it in a finally block, so no connection is
 * kept between calls. Database errors inside the operations are printed and swallowed, leaving a 0
 * count or an empty or partial list.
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

import cn.uc.gamesdk.model.UserNameSqliteModel;
import cn.uc.gamesdk.util.PrefUtilCommon;
import cn.uc.gamesdk.util.SecurityUtil;
import cn.uc.gamesdk.util.UCLog;

import java.io.File;
import java.util.ArrayList;

public class DBUtil {
	
	private final static String TAG= "DBUtil";
	/**
	 * Created only on the fallback path, when no file path could be built; null whenever
	 * filesDirFlag is true.
	 */
	private DatabaseHelper mOpenHelper;
	private Context mContext;	
	/**
	 * True when dbPath is a full file path under the app's files dir; getWriteDB and getReadDB
	 * branch on it to open that file directly instead of using mOpenHelper.
	 */
	private boolean filesDirFlag;
	private static final String DB_DIR="/gamesdk";
	private static final String DATABASE_NAME="gamesdk.db";
	private static final int DATABASE_VERSION = 1;
    private static final String TABLE_USER_NAME = "ucgamesdktableuser";
	/**
	 * Connection used only while the constructor creates or upgrades the schema; the operations
	 * below declare a local db that hides this field.
	 */
	private SQLiteDatabase db;
	private String dbPath;

    /**
     * Schema handler for the fallback path; its CREATE statement repeats onCreateDB, so a column
     * change must be made in both places.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context, String dbPath) {
            super(context, dbPath, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
		        String dbSql = "CREATE TABLE " + TABLE_USER_NAME + " (" + UsersCfg.UsersColumn._ID +
		                " INTEGER PRIMARY KEY, " + UsersCfg.UsersColumn.USERNAME + " TEXT,"
		                + UsersCfg.UsersColumn.PASSWORD + " TEXT," + UsersCfg.UsersColumn.ACCESSTOKEN + " TEXT,"
		                + UsersCfg.UsersColumn.REFRESHTOKEN + " TEXT," + UsersCfg.UsersColumn.LASTLOGIN + " INTEGER,"
		                + UsersCfg.UsersColumn.AUTOLOGIN + " INTEGER," + UsersCfg.UsersColumn.TOKENEXPIREDTIMEINSECS + " INTEGER);";
		        db.execSQL(dbSql);          
        }

        /**
         * Drops the table and recreates it, discarding every stored account when the version
         * number rises.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.w(TAG, "Upgrading database from version " + oldVersion + "" + newVersion
                    + ", which will destroy all old data");
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER_NAME);
            onCreate(db);
        }
    }
    
    /**
     * Builds dbPath from the app's files dir. With a writable files dir F whose gamesdk folder
     * exists or can be made, the path becomes F + "/gamesdk/gamesdk.db"; in every other case it
     * stays "/gamesdk".
     */
    public DBUtil(Context context){
    	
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
		// The path equals DB_DIR only on the fallback, so that case goes through the helper and
		// any full file path is opened directly.
		if (dbPath.equalsIgnoreCase(DB_DIR.toLowerCase())) {
			mOpenHelper = new DatabaseHelper(mContext,dbPath);
			filesDirFlag = false;
		} else {			
			filesDirFlag = true;
			db = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
			if(db!=null){
				try {				
					// A fresh file reports version 0 and gets the table; a file already at
					// DATABASE_VERSION is left as it is.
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
		 String dbSql = "CREATE TABLE " + TABLE_USER_NAME + " (" + UsersCfg.UsersColumn._ID +
	         " INTEGER PRIMARY KEY, " + UsersCfg.UsersColumn.USERNAME + " TEXT,"
	         + UsersCfg.UsersColumn.PASSWORD + " TEXT," + UsersCfg.UsersColumn.ACCESSTOKEN + " TEXT,"
	         + UsersCfg.UsersColumn.REFRESHTOKEN + " TEXT," + UsersCfg.UsersColumn.LASTLOGIN + " INTEGER,"
	         + UsersCfg.UsersColumn.AUTOLOGIN + " INTEGER," + UsersCfg.UsersColumn.TOKENEXPIREDTIMEINSECS + " INTEGER);";
			 db.execSQL(dbSql);//create table
			 // Recording version 1 makes the next construction skip creation; without it CREATE
			 // TABLE would run again on the existing table and fail into the constructor's catch.
			 db.setVersion(DATABASE_VERSION);
	}
	
	private void onUpdateDB(){
		 
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER_NAME);
		onCreateDB();		
			
	}
	
    /**
     * Returns true only when external storage reports MEDIA_MOUNTED and its root directory is
     * writable; it does not touch the database.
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
	 * Opens a new read-write connection on each call; the caller owns it and must close it.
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
	 * On the direct path the file is opened read-only, so SQLite rejects writes through this
	 * connection.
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
     * Inserts a copy of the given values, leaving the caller's object unchanged. A null argument
     * or one without a username throws IllegalArgumentException before the database is opened.
     * Later failures are only printed, and the new row id is logged but not returned.
     */
    public void insert(ContentValues initialValues) {
        ContentValues values;
        long rowId = 0;
        if (initialValues != null) {
            values = new ContentValues(initialValues);
        } else {
            values = new ContentValues();
        }

        final String title = UsersCfg.UsersColumn.USERNAME;
        if (values.containsKey(title) == false) {
            throw new IllegalArgumentException("null contents to insert exception :" + initialValues);
        }

        SQLiteDatabase db = null;
        try {
			db = getWriteDB();
			rowId = db.insert(TABLE_USER_NAME, null, values);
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
     * Deletes the row whose _ID equals id, passed as a bound argument; returns the number removed,
     * or 0 on any error.
     */
    public int delete(String id){
    	int rowcount=0;
    	SQLiteDatabase db = null;
    	try {
			db = getWriteDB();
			String whereClause =  UsersCfg.UsersColumn._ID+"=?";		
	    	rowcount= db.delete(TABLE_USER_NAME, whereClause, new String[] { id });
			UCLog.LogDebug(TAG, "delete records @" + id + ",records count:" + rowcount);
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
     * Writes the given column values and returns how many rows changed, 0 when nothing matched or
     * an error was caught.
     */
    public int update(String id,ContentValues initialValues){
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
			// A non-empty id limits the update to that row, and an empty id updates every row. A
			// null id throws inside the try, so the method returns 0.
			if(id.length()>0){
				whereClause =  UsersCfg.UsersColumn._ID+"=?";		
				rowcount=db.update(TABLE_USER_NAME, values, whereClause, new String[] { id });
			}else{//全部更新
				rowcount=db.update(TABLE_USER_NAME, values, null, null);
			}
			UCLog.LogDebug(TAG, "update records @" + id + ",records count:" + rowcount);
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
     * Reads every row (no selection) in sortOrder, null meaning SQLite's default order. Each
     * column is looked up by name, so projection must include all eight columns or be null.
     */
    public  ArrayList<UserNameSqliteModel> query(String[] projection,String sortOrder ){ 
    	Cursor resultCursor = null;
		SQLiteDatabase db=null;
		SQLiteQueryBuilder qb = null;
		UserNameSqliteModel unsm=null;		
		ArrayList<UserNameSqliteModel> accountList = new ArrayList<UserNameSqliteModel>();
		
		try {
			db = getReadDB();
			qb = new SQLiteQueryBuilder();
			qb.setTables(TABLE_USER_NAME);
			resultCursor = qb.query(db, projection, null, null, null, null,
					sortOrder);
			while (resultCursor.moveToNext()) {
				unsm = new UserNameSqliteModel();
				unsm.setAccesstoken(resultCursor.getString(resultCursor.getColumnIndex(UsersCfg.UsersColumn.ACCESSTOKEN)));
				unsm.setAutologin(resultCursor.getInt(resultCursor.getColumnIndex(UsersCfg.UsersColumn.AUTOLOGIN)));
				unsm.setExpiredtimeinseconds(resultCursor
						.getLong(resultCursor.getColumnIndex(UsersCfg.UsersColumn.TOKENEXPIREDTIMEINSECS)));
				unsm.setLastlogin(resultCursor.getInt(resultCursor.getColumnIndex(UsersCfg.UsersColumn.LASTLOGIN)));
				// The stored password is passed through SecurityUtil.getEncrypt with the key from
				// PrefUtilCommon.getPwdKey before it is set on the model.
				unsm.setPassword(SecurityUtil.getEncrypt(
						resultCursor.getString(resultCursor.getColumnIndex(UsersCfg.UsersColumn.PASSWORD)),PrefUtilCommon.getPwdKey(mContext)));
				unsm.setRefreshtoken(resultCursor.getString(resultCursor.getColumnIndex(UsersCfg.UsersColumn.REFRESHTOKEN)));
				unsm.set_id(resultCursor.getInt(resultCursor
						.getColumnIndex(UsersCfg.UsersColumn._ID)));
				unsm.setUsername(resultCursor.getString(resultCursor.getColumnIndex(UsersCfg.UsersColumn.USERNAME)));
				accountList.add(unsm);
				UCLog.LogDebug(TAG,unsm.getUsername()+":"+unsm.getLastlogin());				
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
		// After a caught error this holds only the rows built before it.
		return accountList;
    }

}
