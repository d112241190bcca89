/*
 * Robolectric tests of XclubReclaim, the password-reclaim screen, reached the way a user reaches
 * it: open starts MainActivity, clicks login_reclaim and builds the screen from the intent that
 * click started. send types an address, clicks reclaim_button and waits until the latest dialog is
 * a CustomDialog, which is how the screen reports the server's answer. The tests check that
 * dialog's title, message and button, and the no-network and back paths.
 */
package com.transsion.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Reclaiming the password. */
@RunWith(RobolectricTestRunner.class)
public class XclubReclaimTest {

    @Before
    public void setUp() throws Exception {
        Phone.start();
    }

    /** Opens the reclaim screen from the login screen's reclaim button. */
    private XclubReclaim open() {
        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        login.findViewById(R.id.login_reclaim).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(XclubReclaim.class, next).setup().get();
    }

    private Dialog send(XclubReclaim activity, String email) {
        ((EditText) activity.findViewById(R.id.reclaim_email_edit)).setText(email);
        activity.findViewById(R.id.reclaim_button).performClick();
        // The wait looks at the dialog's class and not its visibility, so a dialog of any other
        // class shown earlier does not end it.
        Phone.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aRegisteredEmailGetsTheSentDialogWhoseButtonClosesTheScreen() {
        String email = Phone.unique("rc") + "@mail.example";
        Phone.registered(email, "abc123");
        XclubReclaim activity = open();
        ((EditText) activity.findViewById(R.id.reclaim_email_edit)).setText("rc@mail");
        // The incomplete address "rc@mail" must keep the button disabled before anything is sent.
        assertFalse(activity.findViewById(R.id.reclaim_button).isEnabled());
        Dialog dialog = send(activity, email);
        // The button is enabled again after the reply, and the success dialog's button closes the
        // whole screen.
        assertTrue(activity.findViewById(R.id.reclaim_button).isEnabled());
        assertEquals(activity.getString(R.string.send_success), Phone.text(dialog.getWindow().getDecorView(), R.id.dialog_title));
        dialog.findViewById(R.id.dialog_button).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anUnknownEmailNoNetworkAndBack() {
        XclubReclaim activity = open();
        Dialog dialog = send(activity, Phone.unique("nobody") + "@mail.example");
        // An unknown email gets send_fail with reclaim_notice3 as its message, and that dialog's
        // button closes only the dialog.
        assertEquals(activity.getString(R.string.send_fail), Phone.text(dialog.getWindow().getDecorView(), R.id.dialog_title));
        assertEquals(activity.getString(R.string.reclaim_notice3), Phone.text(dialog.getWindow().getDecorView(), R.id.dialog_message));
        dialog.findViewById(R.id.dialog_button).performClick();
        assertFalse(dialog.isShowing());

        // While offline, the click shows the no_network toast.
        Phone.online(false);
        activity.findViewById(R.id.reclaim_button).performClick();
        assertEquals(activity.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());

        // Back finishes the screen and starts MainActivity.
        activity.findViewById(R.id.reclaim_back).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
