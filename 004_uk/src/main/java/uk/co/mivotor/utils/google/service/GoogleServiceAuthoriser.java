/*
 * Obtains an OAuth 2 credential for an installed application. The constructor fixes the HTTP
 * transport, the classpath resource holding the client secrets and the requested scopes, and
 * connect does the rest. connect loads the secrets, rejects placeholder values, and builds an
 * authorization code flow whose tokens are kept in files under the given directory. It then runs
 * the installed-app authorisation through a local receiver, handing the consent URL to the caller
 * and opening it in a browser.
 */
package uk.co.mivotor.utils.google.service;

import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.extensions.java6.auth.oauth2.AuthorizationCodeInstalledApp;
import com.google.api.client.extensions.jetty.auth.oauth2.LocalServerReceiver;
import com.google.api.client.googleapis.auth.oauth2.GoogleAuthorizationCodeFlow;
import com.google.api.client.googleapis.auth.oauth2.GoogleClientSecrets;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.client.util.store.FileDataStoreFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collection;
import java.util.function.Consumer;

import uk.co.mivotor.utils.utils.BrowserOpener;

public class GoogleServiceAuthoriser {

  private static final JsonFactory JSON_FACTORY = JacksonFactory.getDefaultInstance();
  private HttpTransport transport;
  private final String clientSecretsResource;
  private final Collection<String> scopes;
  private FileDataStoreFactory dataStoreFactory;

  /**
   * @param clientSecretsResource classpath resource holding the OAuth client secrets for installed apps.
   */
  public GoogleServiceAuthoriser(HttpTransport transport, final String clientSecretsResource,
                                 Collection<String> scopes) {
    this.transport = transport;
    this.clientSecretsResource = clientSecretsResource;
    this.scopes = scopes;
  }

  /**
   * Each call replaces the stored data store factory, so tokens are read from and written to the
   * directory given last, under the fixed user id "user".
   */
  public Credential connect(final File dataStoreDirectory, Consumer<String> urlConsumer) throws IOException {
    dataStoreFactory = new FileDataStoreFactory(dataStoreDirectory);
    var clientSecrets = GoogleClientSecrets.load(JSON_FACTORY, new InputStreamReader(GoogleServiceAuthoriser.class.getResourceAsStream(clientSecretsResource)));
    // Stops an unedited secrets file before any network call: a client id beginning with "Enter"
    // or a secret beginning with "Enter " fails with an IOException that names the resource.
    if (clientSecrets.getDetails().getClientId().startsWith("Enter")
      || clientSecrets.getDetails().getClientSecret().startsWith("Enter ")) {
      throw new IOException("Client ID and Secret wrong or missing in: " + clientSecretsResource);
    }
    var flow = new GoogleAuthorizationCodeFlow.Builder(
      transport, JSON_FACTORY, clientSecrets, scopes)
      .setDataStoreFactory(dataStoreFactory)
      .build();
    // The local receiver listens for the redirect that carries the authorisation code; the consent
    // URL goes to the caller's consumer first and then to the browser.
    return new AuthorizationCodeInstalledApp(flow, new LocalServerReceiver(), url -> {
      urlConsumer.accept(url);
      BrowserOpener.open(url);
    }).authorize("user");
  }

}
