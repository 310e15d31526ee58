package uk.co.mivotor.utils.testing;

import com.nimbusds.oauth2.sdk.token.BearerAccessToken;

import uk.co.mivotor.utils.oauth.TokenStore;

/**
 * In-memory token store used in test mode (and once the test endpoint is selected): it starts with
 * a placeholder token, so the connection counts as connected without stored credentials, and never
 * writes to the settings.
 */
public final class TestTokenStore implements TokenStore {

	/**
	 * Starts with a token, so the store reports connected until clear is called.
	 */
	private BearerAccessToken token = getTestToken();

	/** The placeholder token: any non-null token counts as connected. */
	public static BearerAccessToken getTestToken() {
		// Returns a new token on each call; the value only needs to be non-null.
		return new BearerAccessToken("x");
	}

	@Override
	public BearerAccessToken getToken() {
		return token;
	}

	@Override
	public void setToken(BearerAccessToken token) {
		this.token = token;
	}

	@Override
	public void clear() {
		// After clear, getToken returns null until setToken is called again.
		this.token = null;
	}
}
