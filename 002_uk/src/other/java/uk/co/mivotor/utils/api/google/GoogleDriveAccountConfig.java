/*
 * Holds an account's display name and email address, and exposes the email address as the
 * account's identifier through the id1986286646 getter and setter.
 */
package uk.co.mivotor.utils.api.google;

import uk.co.mivotor.utils.r.a.id995128248;

/**
 * Represents a single Google Account
 */
public class GoogleDriveAccountConfig implements id995128248 {

    private static final long serialVersionUID = 1L;

    private String mDisplayName;
    private String mEmailAddress;

    public GoogleDriveAccountConfig(String displayName, String emailAddress) {
        this.mDisplayName = displayName;
        this.mEmailAddress = emailAddress;
    }

    @Override
    public final String id1986286646() {
        // The email address doubles as the id, so setting the id replaces it.
        return mEmailAddress;
    }

    @Override
    public final void id1986286646(String id) {
        this.mEmailAddress = id;
    }
}
