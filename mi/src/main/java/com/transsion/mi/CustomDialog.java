/*
 * Builds a single-button dialog in the MDialog_loading style from the custom_dialog layout.
 * Builder collects the title, message, button text and listener, and create inflates the layout
 * and copies them into its views, so a setter called after create does not change that dialog. The
 * button passes the dialog and BUTTON_POSITIVE to the listener and does nothing else, so closing
 * the dialog is up to the listener.
 */
package com.transsion.mi;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * A dialog with a title, a message and one button.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context, R.style.MDialog_loading);
    }

    public static class Builder {
        private Context mContext;
        private String mTitle;
        private String mMessage;
        private String mButtonText;
        private DialogInterface.OnClickListener mListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            mButtonText = text;
            mListener = listener;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(mContext);
            dialog.setContentView(R.layout.custom_dialog);
            ((TextView) dialog.findViewById(R.id.dialog_title)).setText(mTitle);
            ((TextView) dialog.findViewById(R.id.dialog_message)).setText(mMessage);
            Button button = dialog.findViewById(R.id.dialog_button);
            // A text that was never set arrives as null, and TextView shows null as empty.
            button.setText(mButtonText);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a null listener the button does nothing, so a dialog built without
                    // setPositiveButton cannot be closed from its button.
                    if (mListener != null) {
                        mListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                }
            });
            return dialog;
        }
    }
}
