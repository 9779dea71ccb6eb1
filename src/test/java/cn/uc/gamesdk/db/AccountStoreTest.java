/*
 * Checks AccountHandler's account table by writing through fresh AccountHandler instances and
 * reading back two ways. getM_AccountList gives the decoded view. stored() reads the SQLite file
 * under the app's files directory directly, showing what is really persisted, such as the token
 * columns and the encrypted password.
 */
package cn.uc.gamesdk.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import cn.uc.gamesdk.handler.AccountHandler;
import cn.uc.gamesdk.model.UserNameSqliteModel;
import cn.uc.gamesdk.util.SecurityUtil;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The remembered accounts' rules: passwords kept only when asked, updates and deletes touching one row only. */
@RunWith(RobolectricTestRunner.class)
public class AccountStoreTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void rowsChangeOneAtATime() throws Exception {
		new AccountHandler(ctx).insertOrUpdateUser("machao", "xiliang1", true, true, "a1", "r1", 0);
		new AccountHandler(ctx).insertOrUpdateUser("zhangfei", "changban1", true, true, "a2", "r2", 0);
		// The short pause keeps the re-login's write from sharing a clock value with the earlier
		// rows, and the list below expects the re-login's row first.
		Thread.sleep(2);
		// machao logs in again without keeping the password
		new AccountHandler(ctx).insertOrUpdateUser("machao", "xiliang1", false, false, "a3", "r3", 0);

		List<UserNameSqliteModel> accounts = new AccountHandler(ctx).getM_AccountList();
		// A repeated name updates its own row instead of adding one, and the other row keeps its
		// password and auto-login flag.
		assertEquals(2, accounts.size());
		assertEquals("machao", accounts.get(0).getUsername());
		assertEquals("", accounts.get(0).getPassword());
		assertEquals("changban1", accounts.get(1).getPassword());
		assertEquals(0, accounts.get(0).getAutologin());
		assertEquals(1, accounts.get(1).getAutologin());

		new AccountHandler(ctx).deleteUser("machao");
		accounts = new AccountHandler(ctx).getM_AccountList();
		assertEquals(1, accounts.size());
		assertEquals("zhangfei", accounts.get(0).getUsername());
	}

	/** A second login stores its new tokens. */
	@Test
	public void reloginStoresTheNewTokens() {
		new AccountHandler(ctx).insertOrUpdateUser("machao", "xiliang1", true, true, "a1", "r1", 1000L);
		new AccountHandler(ctx).insertOrUpdateUser("machao", "xiliang1", true, true, "a2", "r2", 2000L);
		// Joins the three token columns with '|' so that one query checks them all. 2000 is the
		// expiry given on the second call, so the first call's values must be gone.
		assertEquals("a2|r2|2000", stored("accesstoken || '|' || refreshtoken || '|' || tokenexpiredtimeinsecs"));
	}

	/** The accounts live in the app's own storage; the saved password is not under a key written in the code. */
	@Test
	public void savedPasswordStaysPrivate() {
		new AccountHandler(ctx).insertOrUpdateUser("machao", "xiliang1", true, true, "a1", "r1", 0);
		assertFalse(new File(Environment.getExternalStorageDirectory(), "gamesdk/gamesdk.db").exists());
		// The stored password must differ from encryption under that literal key, yet the list
		// still turns it back into the plain password.
		assertNotEquals(SecurityUtil.setEncrypt("xiliang1", "ENCRYPTION_KEY"), stored("password"));
		assertEquals("xiliang1", new AccountHandler(ctx).getM_AccountList().get(0).getPassword());
	}

	/**
	 * Opens the database read-only at gamesdk/gamesdk.db under the files directory and returns the
	 * first row's value. The column text is spliced into the SELECT, so it may be any SQL
	 * expression, and only the first row is read.
	 */
	private String stored(String column) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(ctx.getFilesDir(), "gamesdk/gamesdk.db").getPath(),
				null, SQLiteDatabase.OPEN_READONLY);
		try (Cursor c = db.rawQuery("SELECT " + column + " FROM ucgamesdktableuser", null)) {
			c.moveToFirst();
			return c.getString(0);
		} finally {
			db.close();
		}
	}
}
