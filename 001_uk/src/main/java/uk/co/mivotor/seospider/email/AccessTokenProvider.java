/*
 * Gets an OAuth access token for a provider account. Outlook and Office365 acquire one silently
 * through Microsoft auth with the mail scopes, other providers get no token from here, and
 * acquisition failures surface as OAuthException.
 */
package uk.co.mivotor.seospider.email;

import uk.co.mivotor.seospider.auth.MailScopes;
import uk.co.mivotor.seospider.auth.MicrosoftAuth;
import uk.co.mivotor.utils.oauth.OAuthException;

/**
 * Provides access tokens for the configured email providers.
 */
public final class AccessTokenProvider {

    public static String getAccessToken(EmailProvider provider, String username) throws OAuthException {
        switch (provider) {
            case OUTLOOK, OFFICE365 -> {
                return MicrosoftAuth.acquireSilently(username, MailScopes.SCOPES);
            }
            default -> {
            }
        }
        return "";
    }
}
