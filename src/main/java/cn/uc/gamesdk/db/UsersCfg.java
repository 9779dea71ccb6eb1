/*
 * Defines the provider authority, content URI, MIME types and column names for the user-account
 * table that DBUtil builds; _ID comes from BaseColumns.
 */
package cn.uc.gamesdk.db;

import android.net.Uri;
import android.provider.BaseColumns;

public final class UsersCfg {
	private UsersCfg() {
	}

	public static final String AUTHORITY = "cn.uc.gamesdk.provider.data";

	public static final class UsersColumn implements BaseColumns {
		private UsersColumn() {
		};

		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ AUTHORITY + "/users");
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.uc.user";
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.uc.user";

		
		/**
		 * 用户名
		 */
		public static final String USERNAME = "username";
		
		/**
		 * 密码
		 */
		public static final String PASSWORD = "password";
		
		/**
		 * 访问令牌
		 */
		public static final String ACCESSTOKEN = "accesstoken";
		
		/**
		 * 刷新令牌
		 */
		public static final String REFRESHTOKEN = "refreshtoken";
		
		/**
		 * 是否最后登录
		 */
		public static final String LASTLOGIN = "lastlogin";
		
		/**
		 * 是否自动登录
		 */
		public static final String AUTOLOGIN = "autologin";
		
		/**
		 * 令牌过期时间
		 */
		public static final String TOKENEXPIREDTIMEINSECS = "tokenexpiredtimeinsecs";
	}
}
