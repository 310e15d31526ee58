package uk.co.mivotor.seospider.api.ahrefs;

import com.nimbusds.oauth2.sdk.token.BearerAccessToken;

import seo.spider.config.ConfigStore;
import uk.co.mivotor.utils.oauth.TokenStore;

/**
 * Persists the Ahrefs {@link BearerAccessToken} in the spider config.
 */
public record AhrefsTokenStore(ConfigStore store) implements TokenStore {

	/** Config key for the stored access token */
	private static final String KEY = "ahrefs.access_token";

	@Override
	public final BearerAccessToken getToken() {
		return loadToken(store);
	}

	@Override
	public final void setToken(BearerAccessToken token) {
		// The token is stored as JSON under a single config key, so a new value replaces the
		// previous token.
		store.setString(KEY, TokenStore.toJson(token));
	}

	@Override
	public final void clear() {
		// Clearing writes an empty value rather than removing the key.
		store.setString(KEY, "");
	}

	static BearerAccessToken loadToken(ConfigStore store) {
		return TokenStore.fromConfig(store, KEY);
	}

}
