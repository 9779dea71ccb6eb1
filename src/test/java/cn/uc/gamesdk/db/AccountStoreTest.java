package cn.uc.gamesdk.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import cn.uc.gamesdk.handler.AccountHandler;
import cn.uc.gamesdk.model.UserNameSqliteModel;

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
		Thread.sleep(2);
		// machao logs in again without keeping the password
		new AccountHandler(ctx).insertOrUpdateUser("machao", "xiliang1", false, false, "a3", "r3", 0);

		List<UserNameSqliteModel> accounts = new AccountHandler(ctx).getM_AccountList();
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
}
