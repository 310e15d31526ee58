/*
 * Runs the OAuth sign-in for read-only GA4 analytics access and wraps the result as a token
 * source. authorise builds an SSL context from the secret file and makes an HTTP transport on it.
 * It then lets GoogleServiceAuthoriser connect, using a bundled client secrets resource and the
 * given authorisation file, and reports progress to the listener. The returned credential feeds a
 * Ga4RefreshHandler, whose first token seeds a credentials object that refreshes itself.
 */
package uk.co.mivotor.seospider.api.ga4.auth;

import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.auth.oauth2.OAuth2CredentialsWithRefresh;

import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Consumer;

import javax.net.ssl.SSLContext;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.certs.SslContextFactory;
import uk.co.mivotor.utils.google.service.GoogleServiceAuthoriser;

public final class Ga4Authoriser {

    private static final Logger log = LogManager.getLogger(Ga4Authoriser.class);

    private static final List<String> scopes = List.of("https://www.googleapis.com/auth/analytics.readonly");

    private Ga4Authoriser() {
    }

    @SneakyThrows
    public static CredentialsAccessTokenSource authorise(Path secretFile, File authorisationFile, Consumer<String> listener) {
        SSLContext sslContext = SslContextFactory.createSslContext(secretFile);
        NetHttpTransport transport = new NetHttpTransport.Builder()
                .setSslSocketFactory(sslContext.getSocketFactory())
                .build();

        final GoogleServiceAuthoriser authoriser = new GoogleServiceAuthoriser(transport, "/google_secrets/ga4_client_secrets.json", scopes);

        log.info("Trying to authorise, this will open a browser if this is a new user");
        Credential credential = authoriser.connect(authorisationFile, listener);
        log.info("authoriser.connect finished");

        Ga4RefreshHandler refreshHandler = new Ga4RefreshHandler(credential);
        // The initial token and the refresh handler come from the same Ga4RefreshHandler, so later
        // refreshes replace the token it first loaded.
        OAuth2CredentialsWithRefresh credentials = OAuth2CredentialsWithRefresh.newBuilder()
                .setAccessToken(refreshHandler.getAccessToken())
                .setRefreshHandler(refreshHandler)
                .build();

        return new CredentialsAccessTokenSource(credentials);
    }
}
