/*
 * Keeps an in-memory list of saved login accounts and writes account changes back through DBUtil.
 * The constructor loads the list ordered by lastlogin, newest first. insertOrUpdateUser and
 * deleteUser find a username in that list, case-insensitively, to get the row _id. The list must
 * therefore match the table, or an update or delete reaches the wrong row. A new account reloads
 * the whole list so that its generated _id is known. An update writes only to the table and leaves
 * the cached entry as it was until the next reload.
 */
package cn.uc.gamesdk.handler;

import android.content.ContentValues;
import android.content.Context;

import cn.uc.gamesdk.db.DBUtil;
import cn.uc.gamesdk.model.UserNameSqliteModel;
import cn.uc.gamesdk.util.PrefUtilCommon;
import cn.uc.gamesdk.util.SecurityUtil;

import java.util.List;

public class AccountHandler {
	private final static String TAG = "AccountHandler";
	private Context mContext;
	private DBUtil  dbUtil;
	/**
	 * Cached rows in query order; a list index here is how a username is mapped to its database
	 * _id.
	 */
	private List<UserNameSqliteModel> m_AccountList;
	/**
	 * Columns requested on every reload of m_AccountList.
	 */
	private static final String[] PROJECTION = new String[] { 
	                            			"_id", 
	                            			"username",
	                            			"password", 
	                            			"accesstoken", 
	                            			"refreshtoken",
	                            			"lastlogin", 
	                            			"autologin",
	                            			"tokenexpiredtimeinsecs",
	    									};
	
    public List<UserNameSqliteModel> getM_AccountList() {
		return m_AccountList;
	}
	public void setM_AccountList(List<UserNameSqliteModel> m_AccountList) {
		this.m_AccountList = m_AccountList;
	}
	/**
	 * Loading in the constructor means the lookup methods always have a list to scan.
	 */
	public AccountHandler(Context paramContext){
		mContext = paramContext;
		dbUtil = new DBUtil(mContext);
		parseAccountResult();
	}
	
	private void parseAccountResult()
	{
		m_AccountList = dbUtil.query(PROJECTION,"lastlogin DESC");
	}
	/**
	 * The password is stored encrypted with the key from PrefUtilCommon only when savepwdflag is
	 * set; otherwise an empty string is written, which also clears a password saved earlier when
	 * the account already exists. autologinflag is stored as 1 or 0.
	 */
	public void insertOrUpdateUser(String username,String password,boolean savepwdflag,boolean autologinflag,
			                       String accesstoken,String refreshtoken,long expdatetime)
	{
		int idx = checkUsernameExisted(username);
		if (idx == -1)
		{
			ContentValues values = new ContentValues();
			values.put("username", username);
			if (savepwdflag)
			   values.put("password", SecurityUtil.setEncrypt(password,PrefUtilCommon.getPwdKey(mContext)));
			else
			   values.put("password", "");
			
			if (autologinflag)
			    values.put("autologin", 1);
			else
			    values.put("autologin", 0);
				
			values.put("lastlogin", System.currentTimeMillis());
			values.put("accesstoken", accesstoken);
			values.put("refreshtoken", refreshtoken);
			values.put("tokenexpiredtimeinsecs",expdatetime);
			dbUtil.insert(values);
			// The reload picks up the database-assigned _id and puts the new account first, since
			// it has the newest lastlogin.
			parseAccountResult();
		}else
		{
			ContentValues values = new ContentValues();
			values.put("lastlogin", System.currentTimeMillis());
			if (savepwdflag)
				values.put("password", SecurityUtil.setEncrypt(password,PrefUtilCommon.getPwdKey(mContext)));
			else
				values.put("password", "");
			
			if (autologinflag)
				values.put("autologin", 1);
			else
				values.put("autologin", 0);
			values.put("accesstoken", accesstoken);
			values.put("refreshtoken", refreshtoken);
			values.put("tokenexpiredtimeinsecs",expdatetime);
			
			// The cached entry is not refreshed after this update, so getM_AccountList keeps the
			// old values and order for this account until the list is reloaded.
			int id = m_AccountList.get(idx).get_id();
			dbUtil.update(String.valueOf(id), values);
		}
	}
	public boolean deleteUser(String username)
	{	
		boolean ret = false;
		int idx = checkUsernameExisted(username);
		if (idx >= 0)
		{
			int _id = m_AccountList.get(idx).get_id();
			dbUtil.delete(String.valueOf(_id));
			// Removing the entry from the cache too keeps later list indexes in step with the
			// table.
			m_AccountList.remove(idx);
			ret = true;
		}
		return ret;
	}
	/**
	 * Linear scan that returns the first index whose username matches ignoring case, or -1.
	 * Example: for the list [alice, Bob], looking up "bob" returns 1.
	 */
	private int checkUsernameExisted(String username)
	{
		int ret = -1;
		String cmpUsername;
		for(int i = 0;i < m_AccountList.size();i++)
		{
			cmpUsername = m_AccountList.get(i).getUsername();
			if (cmpUsername.equalsIgnoreCase(username))
			{
				ret = i;
				break;
			}
		}
		return ret;
	}
	
}
