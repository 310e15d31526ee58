/*
 * Bridges a google-api-client Credential to the refresh hook of google-auth's
 * OAuth2CredentialsWithRefresh. The constructor loads the credential's current token at once. Each
 * refreshAccessToken call refreshes the Credential and then loads its new token and expiry.
 */
package uk.co.mivotor.seospider.api.ga4.auth;

import com.google.api.client.auth.oauth2.Credential;
import com.google.auth.oauth2.AccessToken;
import com.google.auth.oauth2.OAuth2CredentialsWithRefresh;

import java.io.IOException;
import java.util.Date;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.i18n.Messages;

class Ga4RefreshHandler implements OAuth2CredentialsWithRefresh.OAuth2RefreshHandler {

    private static final Logger log = LogManager.getLogger(Ga4RefreshHandler.class);

    private final Credential credential;
    private AccessToken accessToken;

    public Ga4RefreshHandler(Credential credential) {
        this.credential = credential;
        this.accessToken = loadAccessToken();
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    @Override
    public AccessToken refreshAccessToken() throws IOException {
        // Logs identify a token by this hash of the old AccessToken object, never by its value,
        // and both messages below use the same hash.
        final String tokenHash = Integer.toHexString(accessToken.hashCode());
        log.info(() -> "Refreshing GA4 access token %s (expired %s)".formatted(tokenHash, accessToken.getExpirationTime()));
        
        // A false result from refreshToken becomes an IOException with a translated message.
        if (!credential.refreshToken()) {
            log.error(() -> "Failed to refresh access token %s".formatted(tokenHash));
            throw new IOException(Messages.translate("configuration.apis.ga4.error.refresh_failed"));
        }

        this.accessToken = loadAccessToken();
        log.info(() -> "Successfully refreshed GA4 access token %s (expires %s)".formatted(tokenHash, accessToken.getExpirationTime()));

        return this.accessToken;
    }

    @SneakyThrows
    private AccessToken loadAccessToken() {
        String token = credential.getAccessToken();
        
        // A credential without a token fails here with an undeclared IOException, including when
        // the handler is constructed.
        if (token == null)
            throw new IOException(Messages.translate("configuration.apis.ga4.error.invalid_token"));
        
        // The expiry comes from the credential in epoch milliseconds, and the credentials object
        // uses it to judge when the token has expired.
        return new AccessToken(token, new Date(credential.getExpirationTimeMilliseconds()));
    }
}
