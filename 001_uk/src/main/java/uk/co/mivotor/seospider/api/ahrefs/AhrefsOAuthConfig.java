/*
 * Supplies the OAuth settings for Ahrefs, built from fixed values: an application name, the
 * authorize and token endpoints, a further address, and a scope.
 */
package uk.co.mivotor.seospider.api.ahrefs;

import uk.co.mivotor.utils.oauth.OAuthConfig;
import uk.co.mivotor.utils.oauth.OAuthConfigSupplier;

/**
 * OAuth config for Ahrefs
 */
public final class AhrefsOAuthConfig implements OAuthConfigSupplier {

	@Override
	public final OAuthConfig supply() {
		return OAuthConfig.builder("Example Site Crawler", "https://app.ahrefs.com/web/oauth/authorize", "https://ahrefs.com/oauth/token", "https://www.crawler-vendor.example/apis/ahref/").setScope("YOUR_AHREFS_CLIENT_ID").build();
	}
}
