/*
 * Immutable OAuth client settings in which scope may be null. The record lists redirectUri first
 * while builder() takes it last, so positional construction must follow the record's order.
 */
package uk.co.mivotor.utils.oauth;

import javax.annotation.Nonnull;

public record OAuthConfig(String redirectUri,
    @Nonnull String clientId,
    @Nonnull String authorizationEndpoint,
    String tokenEndpoint,
    String scope) {

  public static OAuthConfigBuilder builder(
      @Nonnull
      String clientId,
      @Nonnull String authorizationEndpoint,
      @Nonnull String tokenEndpoint,
      @Nonnull String redirectUri) {
    return new OAuthConfigBuilder(clientId, authorizationEndpoint, tokenEndpoint, redirectUri);
  }

}
