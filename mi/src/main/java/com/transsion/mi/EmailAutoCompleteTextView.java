package com.transsion.mi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * Suggests the part after "@" from the adapter's domains and keeps what was typed before it.
 */
public class EmailAutoCompleteTextView extends AutoCompleteTextView {

    public EmailAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setThreshold(1);
    }

    @Override
    public boolean enoughToFilter() {
        // Suggestions start only once the text contains "@". This check does not read the
        // threshold set in the constructor.
        return getText().toString().indexOf('@') >= 0;
    }

    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        String typed = text.toString();
        // Only the text after the first "@" is filtered, so "bob@gm" filters on "gm". With no "@",
        // indexOf gives -1 and the whole text is filtered.
        super.performFiltering(typed.substring(typed.indexOf('@') + 1), keyCode);
    }

    @Override
    protected void replaceText(CharSequence domain) {
        String typed = getText().toString();
        super.replaceText(typed.substring(0, typed.indexOf('@') + 1) + domain);
    }
}
