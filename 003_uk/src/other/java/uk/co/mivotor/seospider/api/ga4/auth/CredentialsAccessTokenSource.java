/*
 * Obtains tokens from OAuth2 credentials, first refreshing them if they have expired; the library
 * then calls the attached refresh handler. The constructor is package-private, so only code in
 * this package can create an instance.
 */
package uk.co.mivotor.seospider.api.ga4.auth;

import com.google.auth.oauth2.OAuth2CredentialsWithRefresh;

import lombok.SneakyThrows;

public final class CredentialsAccessTokenSource implements AccessTokenSource {
	
	private final OAuth2CredentialsWithRefresh credentials;
	
	CredentialsAccessTokenSource(OAuth2CredentialsWithRefresh credentials) {
		this.credentials = credentials;
	}
	
	@Override
	@SneakyThrows
	public final String getAccessToken() {
		credentials.refreshIfExpired();
		return credentials.getAccessToken().getTokenValue();
	}
}
