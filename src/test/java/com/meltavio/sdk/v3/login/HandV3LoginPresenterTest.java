/*
 * A Robolectric test of the login screen's auto-login by stored token. For each error code it
 * stores an account whose token the server does not know, opens HandV3LoginActivity, and checks
 * that the login fragment is shown and how many accounts remain. storedAccounts counts the rows in
 * the account database and closes both the cursor and the database.
 */
package com.meltavio.sdk.v3.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import androidx.fragment.app.Fragment;

import com.meltavio.sdk.library.config.SdkDataConfig;
import com.meltavio.sdk.v3.db.AccountDbUtils;
import com.meltavio.sdk.v3.login.first_login.HandV3LoginFragment;
import com.meltavio.sdk.v3.utils.Utils;
import com.meltavio.stubs.server.SdkServer;
import com.meltavio.testing.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HandV3LoginPresenterTest {

    /**
     * Closes the database after counting, so the next round's insert opens it again.
     */
    private static int storedAccounts() {
        Cursor cursor = AccountDbUtils.queryAllAccountDesc();
        int count = cursor.getCount();
        cursor.close();
        AccountDbUtils.closeDb();
        return count;
    }

    /** Auto-login with the stored token: the server's 214 (token invalid) drops the stored account, another error code keeps it; both show the login form. */
    @Test
    public void tokenRejectedWith214DropsStoredAccountOtherErrorsKeepIt() {
        SdkServer server = TestSupport.server();
        SdkDataConfig.getInstance().init(RuntimeEnvironment.getApplication());
        Utils.init(RuntimeEnvironment.getApplication());
        // Code 0 is refused explicitly with 服务繁忙. For 214 no refusal is set, so the unknown token
        // itself draws the 214 answer.
        for (int code : new int[]{0, 214}) {
            // Data differ by round; for example, code 214 gives the mobile "13900000" + 314.
            AccountDbUtils.insertOrUpdateAccount("u" + code, "", "", "13900000" + (100 + code), "", "10001",
                    "unknown-token-" + code, "user" + code, "1", null, null);
            AccountDbUtils.closeDb();
            if (code != 214) {
                server.refuse("api/token/login", code, "服务繁忙");
            }
            HandV3LoginActivity activity;
            try {
                activity = Robolectric.buildActivity(HandV3LoginActivity.class).setup().get();
                // The fragment appears only after the token call has answered.
                TestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(TestSupport.id("hand_v3_login_fl")) != null);
            } finally {
                // Done in finally so a failed wait does not leave the refusal in place.
                server.allow("api/token/login");
            }
            Fragment shown = activity.getSupportFragmentManager().findFragmentById(TestSupport.id("hand_v3_login_fl"));
            assertTrue(shown instanceof HandV3LoginFragment);
            // One row is kept after the code-0 round; after the 214 round none remains, including
            // the row kept from the first round.
            assertEquals(code == 214 ? 0 : 1, storedAccounts());
        }
    }
}
