/*
 * Supplies the fixed OAuth settings for Ahrefs: a client name, the authorize and token endpoints,
 * a further URL and the apiv3-integration-apps scope. A new config is built on every call.
 */
package uk.co.mivotor.seospider.api.ahrefs;

import uk.co.mivotor.seospider.oauth.ClientConfigSource;
import uk.co.mivotor.seospider.oauth.OAuthConfig;

/**
 * OAuth configuration for the Ahrefs integration.
 */
public final class AhrefsOAuthProvider implements ClientConfigSource {
    @Override
    public final OAuthConfig getConfig() {
        return OAuthConfig.create(
                "Example Crawler",
                "https://app.ahrefs.com/web/oauth/authorize",
                "https://ahrefs.com/oauth/token",
                "https://www.vendor.example/apis/ahref/"
        )
        .withScope("apiv3-integration-apps")
        .build();
    }
}
