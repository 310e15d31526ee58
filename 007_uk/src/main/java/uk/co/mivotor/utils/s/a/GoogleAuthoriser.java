/*
 * Obtains an OAuth credential for an installed application. Client secrets come from a classpath
 * resource, and tokens are kept in a file store under a directory given per call. The Google
 * authorization code flow then runs with a local callback server, and the consent URL is passed to
 * a message consumer and opened through UrlOpener.
 */
package uk.co.mivotor.utils.s.a;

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

import uk.co.mivotor.utils.utils.UrlOpener;

public class GoogleAuthoriser {
  private static final JsonFactory JSON_FACTORY = GsonFactory.getDefaultInstance();
  private final HttpTransport transport;
  private final String secretsResourcePath;
  private final Collection<String> scopes;
  private FileDataStoreFactory dataStoreFactory;

  public GoogleAuthoriser(final HttpTransport transport, final String secretsResourcePath,
      final Collection<String> scopes) {
    this.transport = transport;
    this.secretsResourcePath = secretsResourcePath;
    this.scopes = scopes;
  }

  public final Credential authorise(final File credentialDirectory,
      final Consumer<String> messageConsumer) throws IOException {
    // doAuthorise reads this field, so it must be set first; each call replaces the store, so the
    // latest directory wins.
    dataStoreFactory = new FileDataStoreFactory(credentialDirectory);

    return doAuthorise(messageConsumer);
  }

  private Credential doAuthorise(final Consumer<String> messageConsumer) throws IOException {
    // A missing resource ends here with a NullPointerException rather than an IOException.
    final InputStream resourceAsStream = Objects
        .requireNonNull(GoogleAuthoriser.class.getResourceAsStream(secretsResourcePath));
    final GoogleClientSecrets clientSecrets = GoogleClientSecrets
        .load(JSON_FACTORY, new InputStreamReader(resourceAsStream));
    // Placeholder values left in the secrets file are rejected before the flow is built, so no
    // network call is made for them.
    if (clientSecrets.getDetails().getClientId().startsWith("Enter")
        || clientSecrets.getDetails().getClientSecret()
            .startsWith("Enter ")) {
      throw new IOException("Client ID and Secret wrong or missing in: " + secretsResourcePath);
    }

    final GoogleAuthorizationCodeFlow flow =
        new GoogleAuthorizationCodeFlow.Builder(transport, JSON_FACTORY, clientSecrets, scopes)
            .setDataStoreFactory(dataStoreFactory).build();

    // The credential is stored under the key "user", so a credential already saved in the store
    // can be returned without opening the browser.
    return new AuthorizationCodeInstalledApp(flow, new LocalServerReceiver(), s -> {
      messageConsumer.accept(s);
      UrlOpener.openUrl(s);
    }).authorize("user");
  }
}
