/*
 * Hands out the current access token from OAuth2CredentialsWithRefresh, refreshing it first when
 * it has expired.
 */
package uk.co.mivotor.seospider.api.ga4.a;

import com.google.auth.oauth2.OAuth2CredentialsWithRefresh;

import java.io.IOException;

public final class RefreshingAccessTokenSupplier implements AccessTokenSupplier {
    private final OAuth2CredentialsWithRefresh credentials;

    RefreshingAccessTokenSupplier(OAuth2CredentialsWithRefresh credentials) {
        this.credentials = credentials;
    }

    @Override
    public final String getToken() {
        try {
            // Refreshes only when the token has expired; the refresh runs through the handler set
            // at build time, which GA4Authorizer makes a TokenRefreshHandler.
            credentials.refreshIfExpired();
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
        return credentials.getAccessToken().getTokenValue();
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
