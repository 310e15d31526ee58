/*
 * Hands out the current OAuth2 token, refreshing it first when it has expired; the constructor is
 * package-private, so only classes in this package, such as Ga4Authoriser, build one.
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
    public String getAccessToken() {
        // Runs the refresh handler only when needed; @SneakyThrows lets a failed refresh escape as
        // an undeclared IOException.
        credentials.refreshIfExpired();
        return credentials.getAccessToken().getTokenValue();
    }
}
