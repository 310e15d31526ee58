/*
 * Runs an installed-app OAuth authorization-code flow. Client secrets are read from a classpath
 * resource and checked for placeholder text. They are then combined with the transport and scopes
 * into a flow whose tokens persist in a file-backed store under the given directory. The
 * constructor only keeps its arguments, and authorise does all the work. authorise can block while
 * the user completes consent in a browser, and any failure, checked or not, is rethrown unwrapped.
 */
package uk.co.mivotor.utils.r.a;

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
import java.io.InputStreamReader;
import java.util.Collection;
import java.util.Objects;
import java.util.function.Consumer;

public class Authoriser {

  private static final JsonFactory jsonFactory = GsonFactory.getDefaultInstance();

  private final HttpTransport transport;

  private final String secretsPath;

  private final Collection<String> scopes;

  private FileDataStoreFactory dataStoreFactory;

  public Authoriser(
      final HttpTransport transport,
      final String secretsPath,
      final Collection<String> scopes) {
    this.transport = transport;
    this.secretsPath = secretsPath;
    this.scopes = scopes;
  }

  public final Credential authorise(final File storePath,
      final Consumer<String> statusListener) {
    try {
      // A fresh store is made for each call, so every storePath keeps its own saved credentials;
      // the field is overwritten each time.
      dataStoreFactory = new FileDataStoreFactory(storePath);

      // requireNonNull turns a missing resource into a NullPointerException here, which the catch
      // below rethrows unchanged.
      final GoogleClientSecrets
          secrets =
          GoogleClientSecrets.load(
              jsonFactory,
              new InputStreamReader(
                  Objects.requireNonNull(
                      Authoriser.class.getResourceAsStream(secretsPath)
                  )
              )
          );

      // Placeholder values are rejected before any network traffic, so an unedited secrets file
      // fails fast with the resource path in the message.
      if (secrets.getDetails().getClientId().startsWith("Enter")
          || secrets.getDetails().getClientSecret()
          .startsWith("Enter ")) {

        throw new IOException("Client ID and Secret wrong or missing in: " + secretsPath);
      }

      // Set up authorization code flow.
      final GoogleAuthorizationCodeFlow
          flow =
          new GoogleAuthorizationCodeFlow.Builder(
              transport,
              jsonFactory,
              secrets,
              scopes)
              .setDataStoreFactory(dataStoreFactory)
              .build();

      // authorize
      return
          new AuthorizationCodeInstalledApp(
              flow,
              new LocalServerReceiver(),
              url -> {
                // The consent URL reaches the status listener before the second call. authorize
                // stores the credential under the fixed key "user", so one store directory holds
                // one credential.
                statusListener.accept(url);

                uk.co.mivotor.utils.utils.id1088717679
                    .id1986286646(url);
              }).authorize("user");
    } catch (final Throwable t) {
      // rethrow never returns; writing it as a throw lets the compiler see that this branch ends.
      throw rethrow(t);
    }

  }

  // Rethrows checked exceptions without declaring them
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
    // The cast to T is erased at runtime, so it cannot fail. T is inferred as an unchecked type at
    // the call site, so callers need no throws clause.
    throw (T) thrown;
  }

}
