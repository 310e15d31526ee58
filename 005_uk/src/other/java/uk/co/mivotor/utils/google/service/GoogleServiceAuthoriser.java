package uk.co.mivotor.utils.google.service;

import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.extensions.java6.auth.oauth2.AuthorizationCodeInstalledApp;
import com.google.api.client.extensions.jetty.auth.oauth2.LocalServerReceiver;
import com.google.api.client.googleapis.auth.oauth2.GoogleAuthorizationCodeFlow;
import com.google.api.client.googleapis.auth.oauth2.GoogleClientSecrets;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.client.util.store.FileDataStoreFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collection;
import java.util.Objects;
import java.util.function.Consumer;

import uk.co.mivotor.utils.utils.BrowserOpener;

/**
 * Class that provides an authorisation workflow for any Google API service.
 */
public class GoogleServiceAuthoriser {

    private static final JsonFactory JSON_FACTORY = GsonFactory.getDefaultInstance();
    private final HttpTransport transport;
    private final String clientSecretsResource;
    private final Collection<String> scopes;
    private FileDataStoreFactory dataStoreFactory;

    /**
     * Creates a GoogleServiceAuthoriser ready to use. Provide the HTTP transport to use to interact with Google APIs,
     * secrets file and request scopes that are needed for any future interactions.
     *
     * @param transport             the HTTP transport mode to use when interacting with Google APIs
     * @param clientSecretsResource the resource name of the client secrets file
     * @param scopes                the request scopes needed for authorisation
     */
    public GoogleServiceAuthoriser(final HttpTransport transport,
                                   final String clientSecretsResource,
                                   final Collection<String> scopes) {
        this.transport = transport;
        this.clientSecretsResource = clientSecretsResource;
        this.scopes = scopes;
    }

    public Credential connect(final File credentialsFileParent, final Consumer<String> authCodeCallback)
            throws IOException {
        // Tokens are stored in the account directory, so a returning user is authorised without
        // the browser.
        this.dataStoreFactory = new FileDataStoreFactory(credentialsFileParent);
        final InputStream inputStream = Objects.requireNonNull(
                GoogleServiceAuthoriser.class.getResourceAsStream(this.clientSecretsResource));
        final GoogleClientSecrets googleClientSecrets = GoogleClientSecrets
                .load(JSON_FACTORY, new InputStreamReader(inputStream));
        // Values starting with "Enter" are rejected as unfilled placeholders. The secret check
        // needs a trailing space while the id check does not.
        if (googleClientSecrets.getDetails().getClientId().startsWith("Enter") ||
                googleClientSecrets.getDetails().getClientSecret().startsWith("Enter ")) {
            throw new IOException("Client ID and Secret wrong or missing in: " + this.clientSecretsResource);
        }

        final GoogleAuthorizationCodeFlow flow = new GoogleAuthorizationCodeFlow.Builder(
                this.transport, JSON_FACTORY, googleClientSecrets, this.scopes)
                .setDataStoreFactory(this.dataStoreFactory)
                .build();
        // Starts a local HTTP listener that receives the authorisation code after the user
        // approves in the browser.
        final LocalServerReceiver receiver = new LocalServerReceiver();

        return new AuthorizationCodeInstalledApp(flow, receiver, url -> {
            authCodeCallback.accept(url);
            BrowserOpener.open(url);
        }).authorize("user");
    }

}
