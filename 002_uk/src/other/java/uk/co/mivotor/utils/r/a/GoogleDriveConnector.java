/*
 * Builds Drive and Sheets clients for an account, configured fluently (account name, status
 * listener, window) before connect is called. Under GUI tests, connect builds unauthenticated
 * clients against a test root URL. Otherwise it resolves the account's credential directory. It
 * reuses a cached holder if that holder still covers the requested scopes and passes a check; if
 * not, it runs the OAuth flow, verifies the granted scopes and caches the new holder. Exceptions
 * never escape connect: each is logged and routed to the error handler, connect returns empty, and
 * errorMessage can then be read.
 */
package uk.co.mivotor.utils.r.a;

import uk.co.mivotor.utils.google.service.GoogleServiceAuthoriser;
import uk.co.mivotor.utils.googledrive.AuthErrorHandler;
import uk.co.mivotor.utils.googledrive.GoogleServiceHolder;
import uk.co.mivotor.utils.googledrive.TokenScopes;
import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.auth.oauth2.TokenResponseException;
import com.google.api.client.googleapis.javanet.GoogleNetHttpTransport;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.sheets.v4.Sheets;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;

import javafx.stage.Window;

import javax.net.ssl.SSLHandshakeException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.GuiTests;

public final class GoogleDriveConnector {

  /**
   * Keyed by credential directory and shared by every instance. It is a plain HashMap and entries
   * are removed only by clearCache or a failed reuse.
   */
  private static Map<File, GoogleServiceHolder> cache = new HashMap<>();

  static final Logger logger = LogManager.getLogger(GoogleDriveConnector.class);

  private final uk.co.mivotor.utils.r.a.id errorHandler;

  private final uk.co.mivotor.utils.r.a.id1986286646 accountStore;

  /**
   * Starts as the general error text; only handler paths that assign it replace it.
   */
  String errorMessage =
      uk.co.mivotor.utils.messages.UiStrings.translate("googledrive.generalerror.errormessage");

  /**
   * A no-op default, so the authorisation callback can always invoke the listener.
   */
  private Consumer<String> statusListener = ignored -> { };

  Window window;

  /**
   * Set only by window(); the error handler checks this flag to decide whether to show dialogs.
   */
  boolean hasWindow;

  String accountName;

  final Path dataPath;

  private GoogleDriveConnector(final Path dataPath) {
    this.dataPath = dataPath;

    errorHandler = new AuthErrorHandler(this);

    accountStore = new id234677204(this.dataPath);
  }

  public static GoogleDriveConnector create(final Path dataPath) {
    return new GoogleDriveConnector(dataPath);
  }

  public static void clearCache() {
    cache.clear();
  }

  public final GoogleDriveConnector accountName(final String accountName) {
    this.accountName = accountName;

    return this;
  }

  public final GoogleDriveConnector statusListener(
      final Consumer<String> statusListener) {
    this.statusListener = statusListener;
    return this;
  }

  public final GoogleDriveConnector window(final Window window) {
    this.window = window;
    this.hasWindow = true;

    return this;
  }

  //Connect to Google Drive
  public final Optional<GoogleServiceHolder> connect(
      final Set<String> requiredScopes) {
    Optional<GoogleServiceHolder> result = Optional.empty();
    try {
      final GoogleServiceHolder connection;

      // The test branch skips the account store, the cache and OAuth. Requests carry no
      // credential, only an empty initializer.
      if (GuiTests.areRunning()) {
        final NetHttpTransport httpTransport =
            GoogleNetHttpTransport.newTrustedTransport();

        final HttpRequestInitializer sheetsInitializer =
            request -> { };

        final Sheets sheets =
            new Sheets.Builder(
                httpTransport,
                GsonFactory.getDefaultInstance(),
                sheetsRequest  -> {
                  sheetsInitializer.initialize(sheetsRequest);
                  // 180000 ms gives a three-minute connect timeout and read timeout for every
                  // request.
                  sheetsRequest.setConnectTimeout(180000);
                  sheetsRequest.setReadTimeout(180000);
                }
            )
                .setApplicationName("Example Crawler")
                .setRootUrl(GoogleServiceHolder.getTestRootUrl())
                .build();

        final HttpRequestInitializer driveInitializer =
            request -> { };

        final Drive drive =
            new Drive.Builder(
                httpTransport,
                GsonFactory.getDefaultInstance(),
                driveRequest  -> {
                  driveInitializer.initialize(driveRequest);
                  driveRequest.setConnectTimeout(180000);
                  driveRequest.setReadTimeout(180000);
                }
            )
                .setApplicationName("Example Crawler")
                .setRootUrl(GoogleServiceHolder.getTestRootUrl())
                .build();

        // The scope set here is a fixed constant rather than one queried from a token.
        connection = new GoogleServiceHolder(drive, sheets, TokenScopes.driveAndSheetsScopes);
      } else {

        // This directory is both the credential store location and the cache key.
        final File storePath = accountStore.id185793919(accountName);

        // A cache hit can still throw IOException for missing scopes or a failed check. The entry
        // is then evicted, and only the next connect call authorises again.
        if (cache.containsKey(storePath)) {
          logger.info("Using cached Google Drive connection");

          connection = cachedConnection(storePath, requiredScopes);
        } else {
          logger.info("Connecting a new Google Drive account");

          final NetHttpTransport httpTransport =
              GoogleNetHttpTransport.newTrustedTransport();

          final GoogleServiceAuthoriser
              authoriser =
              new GoogleServiceAuthoriser(
                  httpTransport,
                  "/google_secrets/google_drive_client_secrets.json",
                  requiredScopes
              );

          logger.info("Trying to authorise, this will open a browser if this is a new user");

          // If no token is stored, this blocks until browser consent completes.
          final Credential credential =
              authoriser.connect(storePath, statusListener);

          logger.info("authoriser.connect finished");

          final Set<String>
              apis =
              TokenScopes.id1986286646(httpTransport,
                  credential,
                  "Example Crawler");

          // The check is against a fixed minimum scope set, not requiredScopes. A shortfall
          // becomes an IOException and goes to the general error path.
          if (apis.containsAll(uk.co.mivotor.utils.googledrive.TokenScopes
              .id1986286646)) {

            final Sheets sheets =
                new Sheets.Builder(
                    httpTransport,
                    GsonFactory.getDefaultInstance(),
                    request  -> {
                      // Each request first gets the credential's authorisation, then the
                      // three-minute timeouts.
                      credential.initialize(request);
                      request.setConnectTimeout(180000);
                      request.setReadTimeout(180000);
                    }
                )
                    .setApplicationName("Example Crawler")
                    .build();

            final Drive drive =
                new Drive.Builder(
                    httpTransport,
                    GsonFactory.getDefaultInstance(),
                    request -> {
                      credential.initialize(request);
                      request.setConnectTimeout(180000);
                      request.setReadTimeout(180000);
                    }
                )
                    .setApplicationName("Example Crawler")
                    .build();

            // The holder records the scopes actually granted, so later cache hits compare
            // requiredScopes against that set.
            connection = new GoogleServiceHolder(drive, sheets, apis);
            cache.put(storePath, connection);
          } else {
            throw new IOException("Minimum required scopes were not satisfied");
          }
        }
      }
      result = Optional.of(connection);

    } catch (final TokenResponseException e) {
      // Failed token exchange or refresh is treated as an authorisation problem. These specific
      // catches must stay above the final Exception catch, or that catch would take everything.
      logError(e);
      errorHandler.id1986286646();
    } catch (final GoogleJsonResponseException e) {
      logError(e);
      // The HTTP status code decides between the authorisation path and the general path.
      errorHandler.id1986286646(e.getStatusCode());
    } catch (final SSLHandshakeException e) {
      logError(e);
      // TLS handshake failures get their own dialog and message.
      errorHandler.id142006137();
    } catch (final Exception e) {
      logError(e);
      // Everything else lands here, including scope shortfalls and failed cache checks.
      errorHandler.id185793919();
    }

    return result;
  }

  public final String errorMessage() {
    return errorMessage;
  }

  private static GoogleServiceHolder cachedConnection(
      final File storePath,
      final Set<String> requiredScopes) throws IOException {
    final GoogleServiceHolder connection = cache.get(storePath);

    // An empty requiredScopes set always passes this check.
    if (connection.getScopes().containsAll(requiredScopes)) {

      try {
        // Any IOException from this check on the cached Drive client marks the entry as stale.
        id945878610.id1986286646(connection.getDrive());
      } catch (final IOException e) {
        logger.warn("Cached drive connection failed connection check", e);
        // Evicting before rethrowing stops the same stale holder from being served again.
        cache.remove(storePath);

        throw e;
      }
    } else {
      cache.remove(storePath);
      throw new IOException("Cached connection missing required scopes");
    }

    return connection;
  }

  private static void logError(final Exception e) {
    logger.warn("Error occurred when trying to connect to Google Drive", e);
  }

}
