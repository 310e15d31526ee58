/*
 * Collects the four required OAuth settings and an optional scope, then produces an OAuthConfig;
 * the constructor is package-private, so callers start from OAuthConfig.builder.
 */
package uk.co.mivotor.utils.oauth;

import javax.annotation.Nonnull;

public final class OAuthConfigBuilder {

  @Nonnull
  private final String redirectUri;

  @Nonnull
  private final String clientId;

  @Nonnull
  private final String authorizationEndpoint;

  private final String tokenEndpoint;

  private String scope;

  OAuthConfigBuilder(
      @Nonnull
      String clientId,
      @Nonnull String authorizationEndpoint,
      @Nonnull String tokenEndpoint,
      @Nonnull String redirectUri) {
    this.clientId = clientId;
    this.authorizationEndpoint = authorizationEndpoint;
    this.tokenEndpoint = tokenEndpoint;
    this.redirectUri = redirectUri;
  }

  /**
   * Returns this for chaining; scope stays null unless set, and a second call replaces the first
   * value.
   */
  public OAuthConfigBuilder setScope(String scope) {
    this.scope = scope;
    return this;
  }

  public OAuthConfig build() {
    // The arguments are reordered here to match the record, which starts with redirectUri.
    return new OAuthConfig(redirectUri, clientId, authorizationEndpoint, tokenEndpoint, scope);
  }

}
