/*
 * Extends EditText so that cut and copy from the text menu show a short toast, and a paste cuts
 * the field down to its first URL. onTextContextMenuItem lets the framework run the action first,
 * then calls the matching helper, and the Context kept from the constructor is used for the
 * toasts.
 */
package com.alrorel.hamsavahini.Dhanishthantaa_FanFollowM_DD.Dhanishthantaa_Helper_DD;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Dhanishthantaa_MonitoringEditText_DD extends EditText {
    /**
     * Kept by every constructor so the toast helpers have a Context to show on.
     */
    public final Context context;

    public Dhanishthantaa_MonitoringEditText_DD(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public Dhanishthantaa_MonitoringEditText_DD(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public Dhanishthantaa_MonitoringEditText_DD(Context context) {
        super(context);
        this.context = context;
    }
    public void showCopyMessage() {
        Toast.makeText(context, "Copy!", Toast.LENGTH_SHORT).show();
    }

    public void showCutMessage() {
        Toast.makeText(context, "Cut!", Toast.LENGTH_SHORT).show();
    }

    /**
     * If no match is found, the text is left exactly as it is after the paste.
     */
    public void replaceTextWithFirstUrl() {
        String input = getText().toString();
        List<String> validURLs = new ArrayList<String>();
        // Matches a scheme from the list, a colon, one or more "//" or backslash runs, then
        // characters from the class. A space is not in the class, so for "see " + URL + " now"
        // only the URL is kept.
        String regex = "((https?|ftp|gopher|telnet|file):((//)|(\\\\))+[\\w\\d:#@%/;$()~_?\\+-=\\\\\\.&]*)";
        Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(input);
        while (matcher.find()) {
            validURLs.add(input.substring(matcher.start(0), matcher.end(0)));
        }
        if (validURLs.size() > 0) {
            setText(validURLs.get(0));
        }
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // The super call runs first, so on paste the clipboard text is already in the field when
        // the URL scan reads getText().
        boolean consumed = super.onTextContextMenuItem(id);
        switch (id) {
            case android.R.id.cut:
                showCutMessage();
                break;
            case android.R.id.copy:
                showCopyMessage();
                break;
            case android.R.id.paste:
                replaceTextWithFirstUrl();
                break;
            default:
                break;
        }
        // The framework's consumed flag is returned unchanged, even when a helper ran.
        return consumed;
    }
}
