package uk.co.mivotor.utils.auth.accounts;

import com.google.api.client.auth.oauth2.StoredCredential;

/**
 * Tells whether a saved OAuth credential can still authorise requests without a new browser
 * sign-in.
 */
public final class CredentialCheck {

    private CredentialCheck() {
    }

    /**
     * @param credential the saved credential, or null when none is saved
     * @return true when it holds a refresh token, or an access token that has not expired
     */
    public static boolean isValid(final StoredCredential credential) {
        if (credential == null) {
            return false;
        }
        // A refresh token gets a new access token whenever the old one expires.
        if (credential.getRefreshToken() != null) {
            return true;
        }
        // A null expiry is treated as never expiring.
        final Long expiresAt = credential.getExpirationTimeMilliseconds();
        // The comparison is strict, so a token that expires at this exact millisecond counts as
        // expired.
        return credential.getAccessToken() != null && (expiresAt == null || expiresAt > System.currentTimeMillis());
    }
}
