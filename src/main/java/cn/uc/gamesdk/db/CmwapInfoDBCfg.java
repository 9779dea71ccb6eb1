/*
 * Holds the column names of the cmwapcfgs table that KULDBUtil creates, fills and reads; the
 * trailing type notes match the SQLite types in that table's CREATE statement.
 */
package cn.uc.gamesdk.db;

import android.provider.BaseColumns;

public final class CmwapInfoDBCfg {
	private CmwapInfoDBCfg(){
		
	}
	/**
	 * Extends BaseColumns so _ID supplies the INTEGER PRIMARY KEY column; the private constructors
	 * keep both classes from being instantiated.
	 */
	public static final class InfosColumn implements BaseColumns {
		private InfosColumn() {
		}

	        public static final String LASTUPDATE = "lastupdate";                // INTEGER
	    	public static final String KVALUE = "kvalue";                // TEXT
	    	public static final String UVALUE = "uvalue";                // TEXT
	    	public static final String MOBILENUM = "mobilenum";                // TEXT
	    	public static final String IMSI = "imsi";                // TEXT
	    	public static final String REFERURL = "referurl";                // TEXT
	    	public static final String DOWNURL = "downurl";                // TEXT
	    	public static final String DELAYDOWN = "delaydown";                // INTEGER
	    	public static final String DELAYLOGIN = "delaylogin";                // INTEGER
	    	public static final String LVALUE = "lvalue";                // TEXT
	}
}
