/*
 * Activity that shows the user agreement and the privacy policy as one text in protocol_text: each
 * heading is followed by its body, with blank lines between them.
 */
package com.transsion.mi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the user agreement and the privacy policy.
 */
public class UserProtocol extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_protocol);
        ((TextView) findViewById(R.id.protocol_text)).setText(getString(R.string.user_agreement) + "\n\n"
                + getString(R.string.user_agreement_text) + "\n\n" + getString(R.string.privacy_policy) + "\n\n"
                + getString(R.string.privacy_policy_text));
    }
}
