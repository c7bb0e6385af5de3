package com.netease.mpay.widget;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import java.util.ArrayList;

/**
 * The suggestion dropdown under an account input: saved account names that start with what was
 * typed, and the typed name completed with the mail domains.
 */
public class DropdownUtils {

    private static final String[] DEFAULT_DOMAINS = {"163.com", "126.com", "yeah.net"};

    /**
     * Attaches a watcher that refreshes the suggestions on every edit and returns it, so the
     * caller can detach and attach it again. Null accounts or domains mean none / the default
     * domains.
     */
    public static TextWatcher attach(final Activity activity, final AutoCompleteTextView input, final int itemLayout,
            final int textId, final String[] accounts, final String[] domains) {
        // A threshold of 1 opens the list after a single typed character.
        input.setThreshold(1);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                ArrayList<String> items = suggestions(s.toString(), accounts, domains == null ? DEFAULT_DOMAINS : domains);
                // A fresh adapter on each edit, so the list always reflects the whole current
                // text.
                input.setAdapter(new ArrayAdapter<String>(activity, itemLayout, textId, items));
            }
        };
        input.addTextChangedListener(watcher);
        return watcher;
    }

    public static TextWatcher attachDropdown(Activity activity, AutoCompleteTextView input, int itemLayout, int textId,
            String[] accounts, String[] domains) {
        return attach(activity, input, itemLayout, textId, accounts, domains);
    }

    static ArrayList<String> suggestions(String typed, String[] accounts, String[] domains) {
        ArrayList<String> items = new ArrayList<String>();
        if (typed == null || typed.length() == 0) {
            return items;
        }
        if (accounts != null) {
            for (String account : accounts) {
                // Accounts keep their given order; duplicates and null entries are skipped.
                if (account != null && account.startsWith(typed) && !items.contains(account)) {
                    items.add(account);
                }
            }
        }
        int at = typed.indexOf('@');
        String name = at < 0 ? typed : typed.substring(0, at);
        String domainPart = at < 0 ? "" : typed.substring(at + 1);
        // Text that starts with '@' adds no domain entries.
        if (name.length() > 0) {
            // domains must not be null here. attach substitutes the defaults, but a direct caller
            // must pass them.
            for (String domain : domains) {
                String full = name + "@" + domain;
                if (domain.startsWith(domainPart) && !items.contains(full)) {
                    items.add(full);
                }
            }
        }
        return items;
    }

    /** The dropdown is offered in portrait only: in landscape the keyboard leaves no room. */
    public static boolean isDropdownEnabled(Activity activity) {
        return activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    public static void dismissDropdown(AutoCompleteTextView input) {
        if (input != null) {
            input.dismissDropDown();
        }
    }

    public static void hideDropdown(AutoCompleteTextView input) {
        dismissDropdown(input);
    }
}
