package uk.co.mivotor.utils.googledrive;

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

import lombok.SneakyThrows;

import uk.co.mivotor.utils.utils.BrowserLauncher;

/**
 * Handles creating the initial Google Authorization Credentials authorization for the specified service scopes, file
 * data store and client secret details.
 *
 * <p>
 * Checks client ID and secret are present.
 *
 */
public class CredentialAuthorizer {

    private static final JsonFactory jsonFactory = GsonFactory.getDefaultInstance();

    private final HttpTransport httpTransport;
    private final String clientSecretsPath;
    private final Collection<String> scopes;

    /**
     * Replaced on every call to authorize2, so it always points at the last directory used.
     */
    private FileDataStoreFactory dataStoreFactory;

    /**
     * Constructor.
     *
     * @param transport The HTTP transport to use for service calls.
     * @param clientSecretsPath The secrets path used for authorisation.
     * @param scopes The scopes the authorization is specific to.
     */
    public CredentialAuthorizer(HttpTransport transport, String clientSecretsPath, Collection<String> scopes) {
        this.httpTransport = transport;
        this.clientSecretsPath = clientSecretsPath;
        this.scopes = scopes;
    }

    /**
     * Authorize for a product with a variable driectory as its datastore.
     *
     * @param dataStoreDirectory Datastore for credenitals
     * @param authUrlHandler Receives the authorisation URL before it is opened in the browser
     * @return Authorisation credential
     * @throws java.io.IOException If the client ID or secret are wrong or missing
     */
    @SneakyThrows
    public final Credential authorize2(File dataStoreDirectory, Consumer<String> authUrlHandler) {
        // Stored credentials are keyed by this user id
        String user = "user";

        // Store tokens in the given directory
        dataStoreFactory = new FileDataStoreFactory(dataStoreDirectory);

        // Load client secrets.
        InputStream in = Objects.requireNonNull(CredentialAuthorizer.class.getResourceAsStream(this.clientSecretsPath));
        GoogleClientSecrets clientSecrets = GoogleClientSecrets.load(jsonFactory, new InputStreamReader(in));

        // Additional check to make sure secrets have actually been entered
        if (clientSecrets.getDetails().getClientId().startsWith("Enter")
            || clientSecrets.getDetails().getClientSecret().startsWith("Enter ")) {
            // @SneakyThrows lets this checked exception escape without a throws clause.
            throw new IOException("Client ID and Secret wrong or missing in: " + this.clientSecretsPath);
        }

        // Build flow and trigger user authorization request.
        GoogleAuthorizationCodeFlow flow = new GoogleAuthorizationCodeFlow
            .Builder(this.httpTransport, jsonFactory, clientSecrets, this.scopes)
            .setDataStoreFactory(this.dataStoreFactory)
            .build();

        // Collect authorisation from user
        LocalServerReceiver receiver = new LocalServerReceiver();
        // The handler runs before the browser opens, so the caller sees the URL even if launching
        // the browser fails.
        AuthorizationCodeInstalledApp installedApp = new AuthorizationCodeInstalledApp(flow, receiver, (url) -> {

            // Allow caller to be made aware of construction URL
            authUrlHandler.accept(url);

            // Launch in user's browser
            BrowserLauncher.open(url);
        });

        // Blocks until the local receiver gets the redirect, unless a stored credential for user
        // is already valid.
        return installedApp.authorize(user);
    }
}
