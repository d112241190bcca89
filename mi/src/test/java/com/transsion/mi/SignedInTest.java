/*
 * Robolectric tests of the two ways a signed-in screen leaves the account:
 * LogoutContral.userLogout and MyUtil.returnToLogin. Before each test, signIn starts the local
 * AccountServer, registers a fresh email and logs in through UserAccount, waiting for the reply
 * broadcast with code 0. It then stores the email, user id and name in MyUtil as the login screen
 * would. A bare Activity serves as the calling screen.
 */
package com.transsion.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tellelix.misdk.account.AccountInfo;
import com.tellelix.misdk.account.Authenticator;
import com.tellelix.misdk.account.UserAccount;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** What the screens of a signed-in app call to log out and to return to login. */
@RunWith(RobolectricTestRunner.class)
public class SignedInTest {
    private Activity screen;
    private UserAccount account;
    private String email;

    @Before
    public void signIn() throws Exception {
        Phone.start();
        screen = Robolectric.buildActivity(Activity.class).setup().get();
        account = new UserAccount(screen);
        email = Phone.unique("in") + "@mail.example";
        Phone.registered(email, "abc123");
        // Phone.call registers a receiver for "test.login" before sending the request, so the
        // reply broadcast arrives where the test can read it; code 0 is the accepted result.
        assertEquals(0, Phone.call("test.login", () -> account.login("test.login", email, null, "abc123", null, "{}"))
                .getIntExtra("code", -1));
        MyUtil.setEmail(screen, email);
        MyUtil.setUserId(screen, account.getAccount().getmUserId());
        MyUtil.setUsername(screen, account.getAccount().getmName());
    }

    @Test
    public void logoutClearsTheAccountAndCallsBack() {
        final int[] status = {0};
        // The callback's code arrives asynchronously, hence the wait for a non-zero value; 100 is
        // the code this test expects after logout.
        new LogoutContral(screen).userLogout(code -> status[0] = code);
        Phone.waitFor(() -> status[0] != 0);
        assertEquals(100, status[0]);
        assertTrue(Authenticator.isLogout);
        // Logout must set Authenticator.isLogout, empty both the "data" and "account" preferences,
        // and leave UserAccount with no account.
        assertTrue(screen.getSharedPreferences("data", Context.MODE_PRIVATE).getAll().isEmpty());
        assertTrue(screen.getSharedPreferences("account", Context.MODE_PRIVATE).getAll().isEmpty());
        assertNull(account.getAccount());
    }

    @Test
    public void returnToLoginKeepsOnlyTheEmail() throws Exception {
        // An avatar file named after the user id in the files directory must be deleted by
        // returnToLogin.
        File avatar = new File(screen.getFilesDir(), account.getAccount().getmUserId() + ".jpg");
        assertTrue(avatar.createNewFile());
        AccountInfo info = account.getAccount();
        MyUtil.returnToLogin(screen, account, info);
        assertFalse(avatar.exists());
        assertTrue(screen.getSharedPreferences("data", Context.MODE_PRIVATE).getAll().isEmpty());
        // Unlike logout, returnToLogin keeps the email, while clearing the data preferences and
        // the account.
        assertEquals(email, MyUtil.getEmail(screen));
        assertNull(account.getAccount());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Masking with FLAG_ACTIVITY_CLEAR_TOP checks that flag alone, whatever other flags the
        // intent carries.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
}
