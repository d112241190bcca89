/*
 * Drives UserAccount as a caller would, under Robolectric. Each test issues a request, waits for
 * the broadcast the SDK sends under a chosen action, checks its "code", "status" or "desc" extras,
 * and then reads the records UserAccount keeps behind the three content providers. AccountServer
 * is started once per class and keeps its users in memory, so accounts made by one test remain for
 * later ones; unique() keeps names and emails apart. Every test first gets release, plain-HTTP
 * configuration, an online network and a fresh UserAccount.
 */
package com.tellelix.misdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;

import com.tellelix.misdk.response.BroadcastHttpRespHandler;
import com.tellelix.misdk.response.NetworkActionListner;
import com.tellelix.misdk.response.NetworkHelper;
import com.tellelix.misdk.utils.Configuration;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubs.AccountServer;

/** The SDK as a caller uses it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserAccountTest {
    /**
     * Appended by unique() so that two names made at nearly the same moment still differ.
     */
    private static int sCount;
    private Application app;
    private UserAccount account;

    @BeforeClass
    public static void startServer() throws Exception {
        AccountServer.start();
    }

    @Before
    public void setUp() {
        // Configuration is static and configurationChangesEveryLaterUrl flips both switches, so
        // each test resets them to the release host over HTTP.
        Configuration.setDebug(false);
        Configuration.setHttps(false);
        app = RuntimeEnvironment.getApplication();
        // Registers the three providers under the authorities of their content URIs, so that
        // resolver calls on those URIs, from UserAccount or from a test, reach a provider.
        Robolectric.setupContentProvider(AccountProvider.class, "com.transsion.misdk.account.AccountProvider");
        Robolectric.setupContentProvider(UserProvider.class, "com.transsion.misdk.account.UserProvider");
        Robolectric.setupContentProvider(ExtraProvider.class, "com.transsion.misdk.account.ExtraProvider");
        setOnline(true);
        account = new UserAccount(app);
    }

    private void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Installs a Wi-Fi NetworkInfo that is either CONNECTED or DISCONNECTED; Util.isConnected
        // reads exactly this through getActiveNetworkInfo().isConnected().
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(online ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    private static String unique(String prefix) {
        // With nanoTime() % 1000000 at 123456 and the counter becoming 3, unique("user") gives
        // "user1234563".
        return prefix + System.nanoTime() % 1000000 + (++sCount);
    }

    /** Runs the call and waits for the broadcast that the SDK sends under the action. */
    private Intent call(String action, Runnable request) {
        // A one-slot array lets the anonymous listener hand the intent back to this method.
        final Intent[] got = new Intent[1];
        // The receiver is connected before request.run(), so a broadcast sent right away is not
        // missed.
        NetworkHelper helper = new NetworkHelper();
        helper.connect(app, action, new NetworkActionListner() {
            @Override
            public void onNetworkAction(String a, Intent intent, BroadcastReceiver receiver) {
                got[0] = intent;
            }
        });
        request.run();
        // Ten seconds for the round trip; after that the assertion below fails with the action in
        // its message.
        long end = System.currentTimeMillis() + 10000;
        while (got[0] == null && System.currentTimeMillis() < end) {
            // Idling the main looper runs queued work such as broadcast delivery; without it the
            // listener would not be called while this thread waits, and the yield gives the HTTP
            // threads time to run.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        // Unregistering before the assertion removes the receiver even when the wait timed out, so
        // the next call under the same action starts with only its own listener.
        helper.unregisterActions(app);
        assertNotNull("no broadcast for " + action, got[0]);
        return got[0];
    }

    /**
     * Registers a fresh address with the given password and expects code 0; callers then log in or
     * look up with the returned address.
     */
    private String registered(final String password) {
        final String email = unique("user") + "@mail.example";
        assertEquals(0, call("a.reg", () -> account.registerByEmail("a.reg", email, password)).getIntExtra("code", -1));
        return email;
    }

    @Test
    public void loginStoresTheThreeRecordsAndWrongPasswordIsRejected() {
        final String email = registered("secret1");
        Intent ok = call("a.login", () -> account.login("a.login", email, null, "secret1", null, "{}"));
        assertTrue(ok.getBooleanExtra(NetworkHelper.RESULT, false));
        assertEquals(0, ok.getIntExtra("code", -1));
        AccountInfo info = account.getAccount();
        assertEquals(email, info.getmEmail());
        // The account's user id and the profile's numeric uid are expected to be the same number,
        // one as text and one as a long, and likewise the member id in the accounts and extra
        // records.
        assertEquals(info.getmUserId(), String.valueOf(account.getUserInfo().uid));
        assertEquals(info.mMemberId, account.getExtraInfo().memberId);
        assertNotNull(account.getExtraInfo().auth);

        // AccountServer counts wrong passwords in a row per user and resets the count on success;
        // after the good login above the count goes from 0 to 1, so it answers 6112 (5 in a row
        // would give 6127).
        Intent wrong = call("a.login", () -> account.login("a.login", email, "98", "nope12", "x", "web", "{}"));
        assertEquals(-5, wrong.getIntExtra("code", 0));
        // A rejected request comes back as -5 with the server's code in "status".
        assertEquals(6112, wrong.getIntExtra("status", 0));
    }

    @Test
    public void thirdLoginKeepsTheCallersUserName() {
        final String uid = unique("fb");
        // For a uid it has not seen, AccountServer creates a user from the name, head URL and sex
        // in the request; the saved profile is expected to keep "Given Name" and gender 1.
        Intent done = call("a.third", () -> account.thirdlogin("a.third", uid, "Given Name", "http://img.example/a.png", 1));
        assertEquals(0, done.getIntExtra("code", -1));
        assertEquals("Given Name", account.getUserInfo().name);
        assertEquals(1, account.getUserInfo().gender);
        assertNotNull(account.getAccount().getmUserId());
    }

    @Test
    public void validateEmailTellsFreeFromRegistered() {
        final String email = registered("secret1");
        // AccountServer answers 6111 for a known address, 6110 for a well-formed unknown one and
        // 6116 for text that fails its email pattern; the first is expected as code 0 with the
        // server code in "status", the last as -5.
        Intent taken = call("a.mail", () -> account.validateEmail("a.mail", email));
        assertEquals(0, taken.getIntExtra("code", -1));
        assertEquals(6111, taken.getIntExtra("status", 0));
        Intent free = call("a.mail", () -> account.validateEmail("a.mail", "free" + email));
        assertEquals(6110, free.getIntExtra("status", 0));
        Intent bad = call("a.mail", () -> account.validateEmail("a.mail", "not-an-email"));
        assertEquals(-5, bad.getIntExtra("code", 0));
    }

    @Test
    public void forumRegisterThenLoginAndValidateUserName() {
        final String name = unique("x_");
        // The forum's checkusername answers 0 while no user has the name and 1 once one does, and
        // that value is expected in "status".
        Intent free = call("a.name", () -> account.validateUsername("a.name", name));
        assertEquals(0, free.getIntExtra("status", -1));
        final String email = name + "@mail.example";
        Intent reg = call("a.reg", () -> account.register("a.reg", email, "pass123", "pass123", name, "pkg"));
        assertEquals(0, reg.getIntExtra("code", -1));
        Intent taken = call("a.name", () -> account.validateUsername("a.name", name));
        assertEquals(1, taken.getIntExtra("status", -1));
        // Same email under a new name: AccountServer checks the email before the name, so
        // "profile_email_duplicate" is expected in "desc" with code -5.
        Intent again = call("a.reg", () -> account.register("a.reg", email, "pass123", "pass123", name + "b", "pkg"));
        assertEquals(-5, again.getIntExtra("code", 0));
        assertEquals("profile_email_duplicate", again.getStringExtra("desc"));
        // Logging in by user name works because AccountServer matches the given name against a
        // user's email case-insensitively or against the user name exactly.
        Intent login = call("a.login", () -> account.login("a.login", name, null, "pass123", null, "{}"));
        assertEquals(0, login.getIntExtra("code", -1));
        assertEquals(name, account.getAccount().getmName());
    }

    @Test
    public void findPasswordKnowsRegisteredEmails() {
        final String email = registered("secret1");
        // AccountServer answers 1 only for a well-formed registered address and 6115 otherwise;
        // FindPasswordRespHandler turns 1 into code 0 and anything else into -5 with the server
        // code in "status".
        assertEquals(0, call("a.find", () -> account.findPasswordByEmail("a.find", email)).getIntExtra("code", -1));
        Intent unknown = call("a.find", () -> account.findPasswordByEmail("a.find", "no" + email));
        assertEquals(-5, unknown.getIntExtra("code", 0));
        assertEquals(6115, unknown.getIntExtra("status", 0));
    }

    @Test
    public void logoutOnTheForumAndLocally() {
        // The local third-party save is expected to return 0 without a request, giving logout
        // something to clear.
        assertEquals(0, account.saveThridLoginUserInfo("77", "Local", 2, "h.png"));
        // The forum logout succeeds yet leaves the local account in place; only the no-argument
        // logout() below is expected to clear all three records.
        assertEquals(0, call("a.out", () -> account.logout("a.out")).getIntExtra("code", -1));
        assertNotNull(account.getAccount());
        account.logout();
        assertNull(account.getAccount());
        assertNull(account.getUserInfo());
        assertNull(account.getExtraInfo());
    }

    @Test
    public void providersUpdateAndDeleteByTheCallersSelection() {
        assertEquals(0, account.saveThridLoginUserInfo("77", "Local", 2, "h.png"));
        ContentResolver resolver = app.getContentResolver();
        Uri accounts = Uri.parse("content://com.transsion.misdk.account.AccountProvider/accounts");
        ContentValues values = new ContentValues();
        values.put("user_name", "Renamed");
        // Selection and arguments reach the provider unchanged: user id 78 matches no row, so 0
        // rows change, while 77 changes 1.
        assertEquals(0, resolver.update(accounts, values, "user_id=?", new String[]{"78"}));
        assertEquals(1, resolver.update(accounts, values, "user_id=?", new String[]{"77"}));
        assertEquals("Renamed", account.getAccount().getmName());
        assertEquals(1, resolver.delete(accounts, "user_id=?", new String[]{"77"}));
        assertNull(account.getAccount());
    }

    @Test
    public void thirdPartyUserInfoAndExtraInfoAreKeptLocally() {
        assertEquals(0, account.saveThridLoginUserInfo("77", "Local", 2, "h.png"));
        assertEquals("Local", account.getAccount().getmName());
        assertEquals("h.png", account.getUserInfo().headPortraitUrl);
        ExtraInfo extra = new ExtraInfo();
        extra.auth = "a1";
        extra.hasSign = 1;
        // The same object is saved twice; the second auth is expected to replace the first while
        // hasSign stays 1, so the existing extra record is updated rather than a second one added.
        account.updateExtraInfo(extra);
        extra.auth = "a2";
        account.updateExtraInfo(extra);
        assertEquals("a2", account.getExtraInfo().auth);
        assertEquals(1, account.getExtraInfo().hasSign);
    }

    @Test
    public void configurationChangesEveryLaterUrl() {
        assertEquals("http://api.account.example:80/webapp/RlkMi/xaccount/api", Configuration.getBaseUrl());
        Configuration.setDebug(true);
        Configuration.setHttps(true);
        assertEquals("https://staging.account.example:443/webapp/RlkMi/xaccount/api", Configuration.getBaseUrl());
        // The staging host is this machine too: requests follow the setting.
        Configuration.setHttps(false);
        // This registration goes out while debug is on, through the account built in setUp, so the
        // host is taken from Configuration per request and not fixed when UserAccount is
        // constructed.
        final String email = registered("secret1");
        Configuration.setDebug(false);
        // The address registered through the staging host is found again through the release host,
        // because both reach the same AccountServer user store.
        assertEquals(6111, call("a.mail", () -> account.validateEmail("a.mail", email)).getIntExtra("status", 0));
    }

    /**
     * Feeds a handler a reply without any HTTP: a null body stands for a failed request with an
     * IOException, anything else for a 200 with the body's bytes; the network is set first because
     * failure handling checks it.
     */
    private Intent handle(final BroadcastHttpRespHandler handler, final String body, final boolean online) {
        setOnline(online);
        return call("a.err", () -> {
            if (body == null) {
                handler.onFailure(0, null, null, new java.io.IOException("refused"));
            } else {
                handler.onSuccess(200, null, body.getBytes());
            }
        });
    }

    @Test
    public void handlersReportUnparsableRejectedAndFailedReplies() {
        // -3 is expected for a body that is not JSON, for JSON that RegisterRespHandler cannot
        // use, and for the empty body given to FindPasswordRespHandler, where new JSONObject("")
        // throws.
        assertEquals(-3, handle(new LoginRespHandler(app, "a.err"), "<html>", true).getIntExtra("code", 0));
        assertEquals(-3, handle(new RegisterRespHandler(app, "a.err"), "{\"code\":1}", true).getIntExtra("code", 0));
        assertEquals(-3, handle(new FindPasswordRespHandler(app, "a.err"), "", true).getIntExtra("code", 0));
        // A reply carrying Message.messageval is treated as a rejection: -5 with that text in
        // "desc".
        Intent rejected = handle(new LogoutRespHandler(app, "a.err"), "{\"Message\":{\"messageval\":\"nope\"}}", true);
        assertEquals(-5, rejected.getIntExtra("code", 0));
        assertEquals("nope", rejected.getStringExtra("desc"));
        assertEquals(-2, handle(new ThridLoginRespHandler(app, "a.err", "n"), "{\"code\":6100}", true).getIntExtra("code", 0));
        // A failure while offline is expected to set RESULT to false and code -7, while the same
        // failure online below gives -2.
        Intent offline = handle(new VaildateEmailRespHandler(app, "a.err"), null, false);
        assertFalse(offline.getBooleanExtra(NetworkHelper.RESULT, true));
        assertEquals(-7, offline.getIntExtra("code", 0));
        assertEquals(-2, handle(new VaildateUserNameRespHandler(app, "a.err"), null, true).getIntExtra("code", 0));
    }

    @Test
    public void handlersReportAnEmptyReplyAsNoBody() {
        BroadcastHttpRespHandler[] handlers = {new LoginRespHandler(app, "a.err"), new ThridLoginRespHandler(app, "a.err", "n"),
                new LogoutRespHandler(app, "a.err"), new RegisterRespHandler(app, "a.err")};
        for (final BroadcastHttpRespHandler handler : handlers) {
            // A 204 with no body is expected to give -4 from each of the four handlers.
            assertEquals(-4, call("a.err", () -> handler.onSuccess(204, null, null)).getIntExtra("code", 0));
        }
    }
}
