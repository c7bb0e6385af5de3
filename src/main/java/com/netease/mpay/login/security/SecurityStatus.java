package com.netease.mpay.login.security;

import java.io.Serializable;

/**
 * Security setup state of one mobile account: whether a password is set and whether a security
 * e-mail is bound and active. Passed between screens as a Serializable extra.
 */
public class SecurityStatus implements Serializable {
    public String ursSsn;
    public boolean pwdSet;
    public boolean emailBound;
    public String email;

    public SecurityStatus(String ursSsn, boolean pwdSet, boolean emailBound, String email) {
        this.ursSsn = ursSsn;
        this.pwdSet = pwdSet;
        this.emailBound = emailBound;
        this.email = email;
    }

    /**
     * Nothing is left to set up once the password is set and an active e-mail is bound.
     */
    public boolean isComplete() {
        // Any one of the three missing means setup is still needed; a bound account with a null
        // e-mail counts as incomplete.
        return pwdSet && emailBound && email != null;
    }
}
