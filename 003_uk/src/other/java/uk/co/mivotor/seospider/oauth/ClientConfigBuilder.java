/*
 * Collects the fixed OAuth client values through a package-private constructor, lets a scope be
 * set optionally, and turns them into an OAuthConfig.
 */
package uk.co.mivotor.seospider.oauth;

import javax.annotation.Nonnull;

public final class ClientConfigBuilder
{
    @Nonnull
    private final String redirectUri;
    @Nonnull
    private final String clientId;
    @Nonnull
    private final String authEndpoint;
    private final String tokenEndpoint;
    private String scope;

    ClientConfigBuilder(@Nonnull String clientId, @Nonnull String authEndpoint, @Nonnull String tokenEndpoint, @Nonnull String redirectUri)
    {
        this.clientId = clientId;
        this.authEndpoint = authEndpoint;
        this.tokenEndpoint = tokenEndpoint;
        this.redirectUri = redirectUri;
    }

    public ClientConfigBuilder scope(String scope)
    {
        this.scope = scope;
        return this;
    }

    public OAuthConfig build()
    {
        // OAuthConfig takes redirectUri first, in a different order from this class's constructor.
        // Scope is null unless scope was called.
        return new OAuthConfig(redirectUri, clientId, authEndpoint, tokenEndpoint, scope);
    }
}
