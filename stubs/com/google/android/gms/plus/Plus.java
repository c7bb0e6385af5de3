// Stand-in for Google Play services' com.google.android.gms.plus.Plus (Google+ sign-in: the account and its profile).
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.model.people.Person;

import java.security.MessageDigest;

/**
 * The profile of the signed-in account: its id and display name are made from the account name.
 */
public final class Plus {
    public static final Api<PlusOptions> API = new Api<PlusOptions>("Plus.API");
    public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");
    public static final Account AccountApi = new Account();
    public static final People PeopleApi = new People();

    private Plus() {
    }

    public static final class PlusOptions {
        private PlusOptions() {
        }

        public static final class Builder {
            public Builder addActivityTypes(String... activityTypes) {
                return this;
            }

            public PlusOptions build() {
                return new PlusOptions();
            }
        }
    }

    public static final class Account {
        public String getAccountName(GoogleApiClient client) {
            return client.getAccountName();
        }

        /**
         * Only disconnects the client, where the Play services call clears the app's default
         * account instead.
         */
        public void clearDefaultAccount(GoogleApiClient client) {
            client.disconnect();
        }
    }

    public static final class People {
        public Person getCurrentPerson(GoogleApiClient client) {
            final String name = client.getAccountName();
            if (name == null) {
                return null;
            }
            return new Person() {
                @Override
                public String getId() {
                    // Makes the id offline from the account name's MD5: its first 15 hex digits,
                    // read as a positive 60-bit long and printed in decimal.
                    return String.valueOf(Long.parseLong(md5Hex(name).substring(0, 15), 16));
                }

                @Override
                public String getDisplayName() {
                    return name.contains("@") ? name.substring(0, name.indexOf('@')) : name;
                }
            };
        }
    }

    private static String md5Hex(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
