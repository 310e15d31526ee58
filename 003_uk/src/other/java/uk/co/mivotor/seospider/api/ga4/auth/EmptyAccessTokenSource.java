/*
 * Returns an empty string as the access token on every call.
 */
package uk.co.mivotor.seospider.api.ga4.auth;

public final class EmptyAccessTokenSource implements AccessTokenSource {
	
	@Override
	public final String getAccessToken() {
		return "";
	}
}
