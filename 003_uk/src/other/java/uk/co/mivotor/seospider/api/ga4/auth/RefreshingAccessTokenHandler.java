/*
 * Adapts a Credential to the refresh-handler interface of OAuth2CredentialsWithRefresh. It keeps
 * the latest AccessToken, built from the credential's token string and expiry time. The token is
 * read once at construction and read again after each successful refresh. A failed refresh or a
 * missing token raises an IOException with a localised message.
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

import uk.co.mivotor.seospider.messages.Messages;

/**
 * Refreshes the {@link AccessToken} through the wrapped {@link Credential} and rebuilds it
 * from the credential's new token and expiry time.
 */
class RefreshingAccessTokenHandler implements OAuth2CredentialsWithRefresh.OAuth2RefreshHandler {
	
	private static final Logger log = LogManager.getLogger(RefreshingAccessTokenHandler.class);
	
	@SuppressWarnings("SpellCheckingInspection")
	private final Credential credential;
	private AccessToken accessToken;
	
	public RefreshingAccessTokenHandler(Credential credential) {
		this.credential = credential;
		
		// Reading the token immediately makes construction fail when the credential holds no
		// token.
		this.accessToken = readAccessToken();
	}
	
	public final AccessToken getAccessToken() {
		return accessToken;
	}
	
	@SneakyThrows
	public AccessToken refreshAccessToken() {
		// Only the token's hash, in hex, is logged rather than its value; it is computed before
		// refreshing, so both log lines identify the token that was replaced.
		final String tokenHash = Integer.toHexString(accessToken.hashCode());
		log.info(() -> String.format("Refreshing GA4 access token %s (expired %s)", tokenHash, accessToken.getExpirationTime()));
		// A false return from the credential's refresh leads to the IOException below, thrown
		// undeclared through SneakyThrows.
		if (credential.refreshToken()) {
			accessToken = readAccessToken();
			log.info(() -> String.format("Successfully refreshed GA4 access token %s (expires %s)", tokenHash, accessToken.getExpirationTime()));
			return accessToken;
		} else {
			log.error(() -> String.format("Failed to refresh access token %s", tokenHash));
			throw new IOException(Messages.get("configuration.apis.ga4.error.refresh_failed"));
		}
	}
	
	@SneakyThrows
	private AccessToken readAccessToken() {
		@SuppressWarnings("SpellCheckingInspection")
		final String accessTokenString = credential.getAccessToken();
		if (accessTokenString == null) {
			throw new IOException(Messages.get("configuration.apis.ga4.error.invalid_token"));
		} else {
			// The expiry is converted from the credential's epoch milliseconds into a Date.
			return new AccessToken(accessTokenString, new Date(credential.getExpirationTimeMilliseconds()));
		}
	}
}
