/*
 * Robolectric tests of XclubRegister against the local AccountServer. open reaches the screen
 * through the login screen's Register button, fill types the email and password, notice reads the
 * error line, and register fills, clicks and waits until the screen finishes or shows a notice.
 * assertBackAtLogin checks the stored account's email and that the MainActivity started next
 * finishes at once. The cases cover the live checks and the agreement box, the domain suggestion,
 * a taken email, a taken forum name, an unreachable server, an Iranian SIM and the agreement text.
 */
package com.transsion.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListPopupWindow;

import com.sun.net.httpserver.HttpServer;

import java.util.HashSet;

import com.tellelix.misdk.account.UserAccount;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.AccountServer;

/** Registering, on any SIM and on an Iranian one, and the user agreement. */
@RunWith(RobolectricTestRunner.class)
public class XclubRegisterTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        Phone.start();
        app = RuntimeEnvironment.getApplication();
    }

    /** Opens the register screen from the login screen's Register button. */
    private XclubRegister open() {
        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        login.findViewById(R.id.login_register).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(XclubRegister.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(XclubRegister.class, next).setup().get();
    }

    private static void fill(Activity activity, String email, String password) {
        ((EditText) activity.findViewById(R.id.register_email)).setText(email);
        ((EditText) activity.findViewById(R.id.register_password)).setText(password);
    }

    private static String notice(Activity activity) {
        return Phone.text(activity.getWindow().getDecorView(), R.id.register_error_notice);
    }

    @Test
    public void liveChecksAndTheAgreementGateTheButton() {
        XclubRegister activity = open();
        // Each change re-runs the checks, and "bob@mail" gives email_error even with a valid
        // password.
        fill(activity, "bob@mail", "abc123");
        assertEquals(activity.getString(R.string.email_error), notice(activity));
        // Each case pairs a bad password (letters only, digits only, too short) with the name of
        // the string it must show; the name is looked up with getIdentifier and also serves as the
        // assertion message.
        String[][] cases = {{"abcdef", "pw_lest_digit"}, {"123456", "pw_lest_char"}, {"ab1", "pwdlength_info_error"}};
        for (String[] c : cases) {
            fill(activity, "bob@mail.example", c[0]);
            assertEquals(c[1], activity.getString(activity.getResources().getIdentifier(c[1], "string",
                    activity.getPackageName())), notice(activity));
            assertFalse(activity.findViewById(R.id.register_button).isEnabled());
        }
        // A valid pair clears the notice and enables the button, and the agreement checkbox alone
        // then turns the button off and back on.
        fill(activity, "bob@mail.example", "abc123");
        assertEquals("", notice(activity));
        assertTrue(activity.findViewById(R.id.register_button).isEnabled());
        CheckBox agree = activity.findViewById(R.id.register_checkBox);
        agree.setChecked(false);
        assertFalse(activity.findViewById(R.id.register_button).isEnabled());
        agree.setChecked(true);
        assertTrue(activity.findViewById(R.id.register_button).isEnabled());
    }

    @Test
    public void aDomainSuggestionCompletesTheAddress() {
        XclubRegister activity = open();
        EmailAutoCompleteTextView email = activity.findViewById(R.id.register_email);
        // The part after "@" filters the domain list to one entry. Clicking that entry through
        // AutoCompleteTextView's mPopup field, read by reflection, goes through replaceText, which
        // keeps the typed "bob@".
        email.setText("bob@ya");
        Phone.waitFor(() -> email.getAdapter().getCount() == 1);
        email.showDropDown();
        Phone.waitFor(email::isPopupShowing);
        ListPopupWindow popup = ReflectionHelpers.getField(email, "mPopup");
        popup.performItemClick(0);
        assertEquals("bob@yahoo.com", email.getText().toString());
    }

    private void register(XclubRegister activity, String email) {
        fill(activity, email, "abc123");
        activity.findViewById(R.id.register_button).performClick();
        // Either outcome ends the wait: success finishes the screen, and a rejection fills the
        // notice.
        Phone.waitFor(() -> activity.isFinishing() || notice(activity).length() > 0);
    }

    private void assertBackAtLogin(XclubRegister activity, String email) {
        assertTrue(activity.isFinishing());
        assertEquals(email, new UserAccount(app).getAccount().getmEmail());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Building MainActivity from that intent must finish it at once, because registering left
        // an account stored.
        assertTrue(Robolectric.buildActivity(MainActivity.class, next).setup().get().isFinishing());
    }

    @Test
    public void registersLogsInAndGoesBackToLogin() {
        String email = Phone.unique("reg") + "@mail.example";
        XclubRegister activity = open();
        register(activity, email);
        assertBackAtLogin(activity, email);
        // The login screen beneath, which sent no login, must not remember a null name.
        assertFalse(app.getSharedPreferences("account", Context.MODE_PRIVATE)
                .getStringSet("names", new HashSet<String>()).contains(null));

        // A second screen, built directly and not through the login screen, that registers the
        // same email must get email_already_register.
        XclubRegister again = Robolectric.buildActivity(XclubRegister.class).setup().get();
        register(again, email);
        assertEquals(again.getString(R.string.email_already_register), notice(again));
    }

    @Test
    public void aTakenNameIsReplacedAndCheckedAgain() {
        String email = Phone.unique("tk") + "@mail.example";
        XclubRegister activity = open();
        fill(activity, email, "abc123");
        // The forum's answer to a name check: the name is taken.
        activity.sendBroadcast(new Intent("action.validate.username").setPackage(activity.getPackageName())
                .putExtra("result", true).putExtra("code", 0).putExtra("status", 1));
        // With the name reported as taken, the screen must still complete registration and finish.
        Phone.waitFor(activity::isFinishing);
        assertBackAtLogin(activity, email);
    }

    @Test
    public void aFailedNameCheckGivesTheButtonBack() throws Exception {
        XclubRegister activity = open();
        fill(activity, Phone.unique("off") + "@mail.example", "abc123");
        // The forum can't be reached.
        HttpServer server = ReflectionHelpers.getStaticField(AccountServer.class, "sServer");
        server.stop(0);
        try {
            activity.findViewById(R.id.register_button).performClick();
            Phone.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        } finally {
            // The finally block restarts AccountServer even when the wait fails, so tests that run
            // later still reach a server.
            ReflectionHelpers.setStaticField(AccountServer.class, "sServer", null);
            AccountServer.start();
        }
        // After the timeout toast, the button must read register again and the latest dialog must
        // be gone, so the user can try again.
        assertEquals(activity.getString(R.string.request_time_out), ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.register), Phone.text(activity.getWindow().getDecorView(), R.id.register_button));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void registersByEmailOnAnIranianSim() {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // A ready SIM, a subscriber ID and the phone-state permission let the screen read the SIM,
        // and registering by email must still complete.
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(tm).setSubscriberId("432110123456789");
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE");
        String email = Phone.unique("ir") + "@mail.example";
        XclubRegister activity = open();
        register(activity, email);
        assertBackAtLogin(activity, email);
    }

    @Test
    public void theAgreementTextOpensTheUserAgreement() {
        XclubRegister activity = open();
        // The agreement text opens UserProtocol, whose shown text must hold both the agreement
        // body and the privacy-policy body.
        activity.findViewById(R.id.register_user_protocol).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        UserProtocol protocol = Robolectric.buildActivity(UserProtocol.class, next).setup().get();
        String shown = Phone.text(protocol.getWindow().getDecorView(), R.id.protocol_text);
        assertTrue(shown.contains(protocol.getString(R.string.user_agreement_text)));
        assertTrue(shown.contains(protocol.getString(R.string.privacy_policy_text)));
    }
}
