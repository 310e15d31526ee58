/*
 * Runs the OAuth authorisation for read-only Analytics access and turns the resulting Credential
 * into a token supplier that refreshes itself. The Credential from id284993349 is wrapped by
 * TokenRefreshHandler, whose current token seeds an OAuth2CredentialsWithRefresh.
 * RefreshingAccessTokenSupplier then calls refreshIfExpired on that object, which in turn calls
 * back into the same handler when the token has expired.
 */
package uk.co.mivotor.seospider.api.ga4.a;

import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.googleapis.javanet.GoogleNetHttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.auth.oauth2.OAuth2CredentialsWithRefresh;

import java.io.File;
import java.util.List;
import java.util.function.Consumer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.r.a.id284993349;

public final class GA4Authorizer {
    private static final Logger LOG = LogManager.getLogger(GA4Authorizer.class);
    /**
     * Only the read-only Analytics scope is requested, so the granted token carries read-only
     * access.
     */
    private static final List<String> SCOPES = List.of("https://www.googleapis.com/auth/analytics.readonly");

    private GA4Authorizer() {
    }

    public static RefreshingAccessTokenSupplier authorise(File tokensDirectory, Consumer<String> onUserAuthorizationUrlReceived) {
        try {
            final NetHttpTransport httpTransport = GoogleNetHttpTransport.newTrustedTransport();
            final id284993349 authoriser = new id284993349(httpTransport, "/google_secrets/ga4_client_secrets.json", SCOPES);

            LOG.info("Trying to authorise, this will open a browser if this is a new user");

            final Credential credential = authoriser.id1986286646(tokensDirectory, onUserAuthorizationUrlReceived);

            LOG.info("authoriser.connect finished");

            // The handler's first access token seeds the credentials, so no refresh is needed
            // before the first request; later expiries route back into this same handler.
            final TokenRefreshHandler refreshHandler = new TokenRefreshHandler(credential);
            return new RefreshingAccessTokenSupplier(OAuth2CredentialsWithRefresh.newBuilder()
                            .setAccessToken(refreshHandler.getAccessToken())
                            .setRefreshHandler(refreshHandler)
                            .build());
        } catch (Exception e) {
            // Any failure, including checked ones from transport setup or authorisation, is
            // rethrown undeclared, so callers see the original exception type rather than a
            // wrapper.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
