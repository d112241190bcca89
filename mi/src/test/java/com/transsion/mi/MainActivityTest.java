/*
 * Robolectric tests of MainActivity against the local AccountServer, which Phone.start in setUp
 * also switches to plain HTTP and an online network. open builds a fully started screen, login
 * fills both fields and clicks the button, and notice reads the error line. Each test drives the
 * screen as a user would, then checks shared preferences, the values MyUtil stored, the result
 * code or the notice text. Server replies are delivered on the main looper, so asynchronous steps
 * are awaited with Phone.waitFor.
 */
package com.transsion.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.tellelix.misdk.account.UserAccount;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowDisplay;

/** The login screen, logging in and the field controls. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        Phone.start();
        app = RuntimeEnvironment.getApplication();
    }

    private MainActivity open() {
        // setup runs create, start and resume and makes the window visible, so layouts and
        // listeners are live before a test touches any view.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void login(MainActivity activity, String name, String password) {
        ((EditText) activity.findViewById(R.id.login_account)).setText(name);
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        // performClick runs the click handler synchronously, so client-side checks have already
        // set the notice when this returns; only server replies need a wait.
        activity.findViewById(R.id.login_button).performClick();
    }

    private String notice(Activity activity) {
        return Phone.text(activity.getWindow().getDecorView(), R.id.login_error_notice);
    }

    @Test
    public void opensWithRememberedNamesSavedEmailAndDeviceInfo() throws Exception {
        // commit writes synchronously, so the remembered names are stored before the activity
        // reads them during creation.
        app.getSharedPreferences("account", Context.MODE_PRIVATE).edit()
                .putStringSet("names", new HashSet<>(Arrays.asList("alice", "bob"))).commit();
        MyUtil.setEmail(app, "me@mail.example");
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setImei("356938035643809");
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        // Storage is granted and phone state is not, so the first device info below must lack
        // IMEI.
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        shadowOf(tm).setReadPhoneStatePermission(false);

        MainActivity activity = open();
        assertFalse(activity.isFinishing());
        AutoCompleteTextView account = activity.findViewById(R.id.login_account);
        // The saved email is prefilled into the account field.
        assertEquals("me@mail.example", account.getText().toString());
        account.setText("al");
        // Typing "al" must filter the two remembered names down to "alice"; filtering runs off the
        // main thread and posts its result, hence the wait.
        Phone.waitFor(() -> account.getAdapter().getCount() == 1);
        assertEquals("alice", account.getAdapter().getItem(0));
        JSONObject device = new JSONObject(MyUtil.getDeviceInfo(activity));
        assertTrue(device.has("MODEL") && device.has("RESOLUTION"));
        assertFalse(device.has("IMEI"));

        // The IMEI needs the phone-state permission, so it is asked for.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).contains("android.permission.READ_PHONE_STATE"));
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE");
        shadowOf(tm).setReadPhoneStatePermission(true);
        // Passing the grant back through onRequestPermissionsResult with the code 1 used here must
        // make the next device info include the IMEI.
        activity.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED});
        assertEquals("356938035643809", new JSONObject(MyUtil.getDeviceInfo(activity)).getString("IMEI"));
    }

    @Test
    public void closesAtOnceWhenAnAccountIsStored() {
        new UserAccount(app).saveThridLoginUserInfo("5", "someone", 0, "");
        // A stored account makes the login screen finish during its own creation.
        assertTrue(open().isFinishing());
    }

    @Test
    public void logsInTwoAccountsAndRemembersEach() {
        // The nanoTime suffix gives each run new addresses, so registration doesn't collide with
        // one left by an earlier run.
        String[] emails = {Phone.unique("a") + "@mail.example", Phone.unique("b") + "@mail.example"};
        for (String email : emails) {
            Phone.registered(email, "secret12");
            MainActivity activity = open();
            login(activity, email, "secret12");
            // A server acceptance finishes the activity with RESULT_OK, and MyUtil's email, id and
            // name must match the account the SDK stored.
            Phone.waitFor(activity::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            assertEquals(email, MyUtil.getEmail(app));
            assertEquals(new UserAccount(app).getAccount().getmUserId(), MyUtil.getUserId(app));
            assertEquals(new UserAccount(app).getAccount().getmName(), MyUtil.getUsername(app));
            // Logging out before the next round keeps the next open from finishing at once, as
            // closesAtOnceWhenAnAccountIsStored shows.
            new UserAccount(app).logout();
        }
        // Both emails must be in the remembered-names set, so each successful login adds its name
        // instead of replacing the set.
        assertEquals(new HashSet<>(Arrays.asList(emails)),
                app.getSharedPreferences("account", Context.MODE_PRIVATE).getStringSet("names", null));
    }

    @Test
    public void checksShowTheirNoticeBeforeAnyRequest() {
        MainActivity activity = open();
        // Checks run in order: no network first, then an empty password, then a two-letter name,
        // then a five-digit password. Each result is asserted with no wait, so it comes from the
        // client side.
        Phone.online(false);
        login(activity, "alice", "secret12");
        assertEquals(activity.getString(R.string.no_network), notice(activity));
        Phone.online(true);
        login(activity, "alice", "");
        assertEquals(activity.getString(R.string.password_name_null), notice(activity));
        login(activity, "al", "secret12");
        assertEquals(activity.getString(R.string.length_info_error), notice(activity));
        login(activity, "alice", "12345");
        assertEquals(activity.getString(R.string.password_error), notice(activity));
    }

    @Test
    public void serverRejectionsShowTheirNotice() {
        String email = Phone.unique("c") + "@mail.example";
        Phone.registered(email, "secret12");
        MainActivity activity = open();
        // Putting "no" before a registered email gives an unknown email, and the plain unknown
        // name on the next step gives a different notice; the two server rejections must map to
        // email_no_exist and user_not_exist.
        login(activity, "no" + email, "secret12");
        Phone.waitFor(() -> notice(activity).length() > 0);
        assertEquals(activity.getString(R.string.email_no_exist), notice(activity));
        login(activity, Phone.unique("nobody"), "secret12");
        Phone.waitFor(() -> notice(activity).length() > 0);
        assertEquals(activity.getString(R.string.user_not_exist), notice(activity));
        // Four wrong passwords each give password_error. The fifth, tried while a stale account is
        // stored, must show login_too_frequency, clear that account and leave the screen open.
        for (int i = 1; i <= 4; i++) {
            login(activity, email, "wrong" + i + "x");
            Phone.waitFor(() -> notice(activity).length() > 0);
            assertEquals(activity.getString(R.string.password_error), notice(activity));
        }
        new UserAccount(app).saveThridLoginUserInfo("5", "stale", 0, "");
        login(activity, email, "wrong5x");
        Phone.waitFor(() -> notice(activity).length() > 0);
        assertEquals(activity.getString(R.string.login_too_frequency), notice(activity));
        assertNull(new UserAccount(app).getAccount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aSecondLoadingDialogDoesNotLeaveTheFirstShowing() {
        MainActivity activity = open();
        // A second loading dialog shown while the first is up must not leave the first showing:
        // after one dismissDialog, both the first and the latest dialog are hidden.
        LoadingDialog.getInstance().showDialog(activity, "one");
        Dialog first = ShadowDialog.getLatestDialog();
        LoadingDialog.getInstance().showDialog(activity, "two");
        LoadingDialog.getInstance().dismissDialog();
        assertFalse(first.isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void fieldControls() {
        MainActivity activity = open();
        EditText account = activity.findViewById(R.id.login_account);
        EditText password = activity.findViewById(R.id.login_password);
        View button = activity.findViewById(R.id.login_button);
        View eye = activity.findViewById(R.id.login_eye_logo);
        account.setText("alice");
        // The login button is enabled only while both fields hold text.
        assertFalse(button.isEnabled());
        password.setText("secret12");
        assertTrue(button.isEnabled());

        // The eye switches the password between the visible and hidden input types and swaps its
        // icon; switching back must leave the cursor at the end, which is 8, the length of
        // "secret12".
        eye.performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        assertEquals(R.mipmap.eye_invisible, shadowOf(eye.getBackground()).getCreatedFromResId());
        eye.performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
        assertEquals(8, password.getSelectionEnd());

        // The delete icons empty their fields: clearing the password disables the button again,
        // and clearing the account hides the account's own delete icon.
        activity.findViewById(R.id.login_delete_pw_logo).performClick();
        assertEquals("", password.getText().toString());
        assertFalse(button.isEnabled());
        activity.findViewById(R.id.login_delete_account_logo).performClick();
        assertEquals("", account.getText().toString());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.login_delete_account_logo).getVisibility());
    }

    @Test
    public void formMovesUpWhileTheKeyboardIsOpen() {
        MainActivity activity = open();
        View area = activity.findViewById(R.id.login_main_area);
        View root = activity.findViewById(R.id.login_root);
        int full = root.getHeight();
        // Robolectric reports the display as the window's visible frame: the keyboard takes 200 pixels.
        ShadowDisplay display = shadowOf(activity.getWindowManager().getDefaultDisplay());
        int height = activity.getWindowManager().getDefaultDisplay().getHeight();
        // Shrinking the display by 200 pixels must shrink login_root by the same 200 and lift
        // login_main_area by the y170 dimension; restoring the height must bring the translation
        // back to 0.
        display.setHeight(height - 200);
        root.requestLayout();
        // Idling the main looper for a second lets the layout pass and the global-layout listeners
        // run before any height is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(full - 200, root.getHeight());
        assertEquals(-activity.getResources().getDimension(R.dimen.y170), area.getTranslationY(), 0.01);
        display.setHeight(height);
        root.requestLayout();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, area.getTranslationY(), 0.01);
    }
}
