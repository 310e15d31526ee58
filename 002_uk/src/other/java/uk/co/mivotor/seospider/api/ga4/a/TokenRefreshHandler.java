/*
 * Bridges a Credential to the OAuth2CredentialsWithRefresh refresh callback by converting the
 * Credential's token and expiry into an AccessToken. The constructor fetches the first token,
 * getAccessToken hands it out for seeding, and refreshAccessToken asks the Credential to refresh
 * and rebuilds the cached token. Both methods share that token through one mutable field.
 */
package uk.co.mivotor.seospider.api.ga4.a;

import com.google.api.client.auth.oauth2.Credential;
import com.google.auth.oauth2.AccessToken;
import com.google.auth.oauth2.OAuth2CredentialsWithRefresh.OAuth2RefreshHandler;

import java.io.IOException;
import java.util.Date;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

class TokenRefreshHandler implements OAuth2RefreshHandler {
    private static final Logger LOG = LogManager.getLogger(TokenRefreshHandler.class);

    private final Credential credential;
    private AccessToken accessToken;

    public TokenRefreshHandler(Credential credential) {
        this.credential = credential;
        // Construction fails with an IOException, thrown unchecked, if the Credential holds no
        // token yet.
        accessToken = newAccessToken();
    }

    public final AccessToken getAccessToken() {
        return accessToken;
    }

    @Override
    public AccessToken refreshAccessToken() {
        try {
            // Only a hex hash of the old AccessToken object is logged, and it is captured before
            // the field is replaced, so the success line pairs the old hash with the new expiry.
            final String tokenHash = Integer.toHexString(accessToken.hashCode());

            LOG.info(() -> "Refreshing GA4 access token %s (expired %s)".formatted(tokenHash, accessToken.getExpirationTime()));

            final boolean refreshOk;
            if (refreshOk = credential.refreshToken()) {
                accessToken = newAccessToken();

                LOG.info(() -> "Successfully refreshed GA4 access token %s (expires %s)".formatted(tokenHash, accessToken.getExpirationTime()));

                return accessToken;
            }

            LOG.error(() -> "Failed to refresh access token %s".formatted(tokenHash));

            // A false result from refreshToken becomes an IOException, which the catch below
            // rethrows unchecked.
            throw new IOException(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.apis.ga4.error.refresh_failed"));
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * @throws IOException if {@link Credential#getAccessToken()} returns null
     */
    private AccessToken newAccessToken() {
        final String token;
        if ((token = credential.getAccessToken()) == null) {
            throw sneakyThrow(new IOException(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.apis.ga4.error.invalid_token")));
        }

        // The expiry is copied from the Credential, given in epoch milliseconds, into a Date.
        return new AccessToken(token, new Date(credential.getExpirationTimeMilliseconds()));
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
