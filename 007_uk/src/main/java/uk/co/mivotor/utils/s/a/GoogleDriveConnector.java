/*
 * Builds or reuses authorised Google Drive and Sheets clients for an account folder found under
 * the given path. Callers create a connector with forPath, may set an account name, message
 * consumer and window, and then call connect with the scopes they need. Under GUI tests, connect
 * builds unauthenticated clients aimed at a test root URL. Otherwise it consults a static cache
 * keyed by account file: a cached entry is checked for scopes and a live request and is evicted on
 * failure, while a new entry goes through browser authorisation and a granted-scope check before
 * it is cached. Each failure is logged and sent to the error handler that matches its exception
 * type.
 */
package uk.co.mivotor.utils.s.a;

import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.auth.oauth2.TokenResponseException;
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

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.e.SslHelper;
import uk.co.mivotor.utils.utils.GuiTests;
import uk.co.mivotor.utils.x.Messages;

public final class GoogleDriveConnector {
  /**
   * Shared by every connector and keyed by account file; it is a plain HashMap with no locking.
   */
  private static Map<File, DriveConnection> connectionCache =
      new HashMap<>();
  static final Logger LOG = LogManager.getLogger(GoogleDriveConnector.class);
  private final ConnectionErrorHandler errorHandler;
  private final AccountStore fileLocator;
  /**
   * Not final, so getErrorMessage returns whatever was last assigned here; it starts as the
   * general error text.
   */
  String errorMessage =
      Messages.getString("googledrive.generalerror.errormessage");
  /**
   * A no-op default means authorise still receives a non-null consumer when withMessageConsumer is
   * never called.
   */
  private Consumer<String> messageConsumer = s -> {
  };
  Window window;
  /**
   * Records that withWindow was called, so a window set explicitly to null can be told apart from
   * one never set.
   */
  boolean windowSet;
  String accountName;
  final Path path;

  private GoogleDriveConnector(final Path path) {
    this.path = path;
    errorHandler = new AuthErrorHandler(this);
    fileLocator = new GoogleDriveLocation(this.path);
  }

  public static GoogleDriveConnector forPath(final Path path) {
    return new GoogleDriveConnector(path);
  }

  /**
   * Static, so it drops the cached connections of every connector; the next connect for any
   * account goes through createConnection and authorisation again.
   */
  public static void clearCache() {
    connectionCache.clear();
  }

  public final GoogleDriveConnector withAccountName(final String accountName) {
    this.accountName = accountName;
    return this;
  }

  public final GoogleDriveConnector withMessageConsumer(final Consumer<String> messageConsumer) {
    this.messageConsumer = messageConsumer;
    return this;
  }

  public final GoogleDriveConnector withWindow(final Window window) {
    this.window = window;
    this.windowSet = true;
    return this;
  }

  /**
   * Returns empty on any failure after the matching handler has been called; no exception escapes.
   */
  public final Optional<DriveConnection> connect(final Set<String> scopes) {
    Optional<DriveConnection> connection = Optional.empty();
    try {
      connection = Optional.of(GuiTests.areRunning() ? createTestConnection(path)
          : connectWithFile(locateAccountFile(), scopes));
    } catch (TokenResponseException e) {
      logConnectionError(e);
      errorHandler.handleTokenError();
    } catch (GoogleJsonResponseException e) {
      logConnectionError(e);
      errorHandler.handleHttpError(e.getStatusCode());
    } catch (SSLHandshakeException e) {
      logConnectionError(e);
      errorHandler.handleSslError();
    } catch (Exception e) {
      logConnectionError(e);
      errorHandler.handleGenericError();
    }
    return connection;
  }

  public final String getErrorMessage() {
    return errorMessage;
  }

  private DriveConnection connectWithFile(final File accountFile, final Set<String> scopes)
      throws IOException {
    final DriveConnection connection;
    // File equality compares path names, so the same folder reached through two differently
    // written paths gets two separate cache entries.
    if (connectionCache.containsKey(accountFile)) {
      LOG.info("Using cached Google Drive connection");
      connection = reuseCachedConnection(accountFile, scopes);
    } else {
      LOG.info("Connecting a new Google Drive account");
      connection = createConnection(accountFile, scopes);
    }
    return connection;
  }

  private static DriveConnection reuseCachedConnection(final File accountFile,
      final Set<String> scopes) throws IOException {
    final DriveConnection connection = connectionCache.get(accountFile);
    // A cached connection granted fewer scopes is evicted, so the next connect authorises afresh.
    if (!connection.getScopes().containsAll(scopes)) {
      connectionCache.remove(accountFile);
      // Eviction happens before the throw, so this connect call still fails through the generic
      // handler; only a later call creates a new connection.
      throw new IOException("Cached connection missing required scopes");
    }
    // Perform a simple request to confirm we are still connected.
    try {
      GoogleDriveHelper.getAccountConfig(connection.getDrive());
    } catch (IOException e) {
      LOG.warn("Cached drive connection failed connection check", e);
      connectionCache.remove(accountFile);
      // A GoogleJsonResponseException from the check is an IOException, so after eviction it
      // reaches connect's handleHttpError branch with its status code.
      throw e;
    }
    return connection;
  }

  private DriveConnection createConnection(final File accountFile, final Set<String> scopes)
      throws IOException {
    // Real and test transports both take their socket factory from an SSL context built for the
    // same path.
    final SSLContext sslContext = SslHelper.createSslContext(path);
    final NetHttpTransport httpTransport = new NetHttpTransport.Builder()
        .setSslSocketFactory(sslContext.getSocketFactory()).build();

    final GoogleAuthoriser authorizer =
        new GoogleAuthoriser(httpTransport, "/google_secrets/google_drive_client_secrets.json", scopes);
    LOG.info("Trying to authorise, this will open a browser if this is a new user");
    // Blocks until the user completes the browser consent when no stored token exists.
    final Credential credential = authorizer.authorise(accountFile, messageConsumer);
    LOG.info("authoriser.connect finished");

    // The grant is checked here against DRIVE_SCOPES, not the requested scopes. The requested
    // scopes are compared only when this entry is later reused, and an entry missing any of them
    // is evicted then.
    final Set<String> grantedScopes =
        GoogleScopes.getGrantedScopes(httpTransport, credential, "Example Crawler");
    // The user may untick scopes on the consent page, so the grant is checked against the minimum.
    if (!grantedScopes.containsAll(GoogleScopes.DRIVE_SCOPES)) {
      throw new IOException("Minimum required scopes were not satisfied");
    }
    final Sheets sheets = new Sheets.Builder(httpTransport, GsonFactory.getDefaultInstance(),
        request -> {
          credential.initialize(request);
          // Timeouts are 180 seconds for both connect and read.
          request.setConnectTimeout(180000);
          request.setReadTimeout(180000);
        }).setApplicationName("Example Crawler").build();

    final Drive drive = new Drive.Builder(httpTransport, GsonFactory.getDefaultInstance(),
        request -> {
          credential.initialize(request);
          request.setConnectTimeout(180000);
          request.setReadTimeout(180000);
        }).setApplicationName("Example Crawler").build();

    // The granted scopes, not the requested ones, are stored, and reuseCachedConnection compares
    // against them.
    final DriveConnection connection = new DriveConnection(drive, sheets, grantedScopes);
    // Only connections that passed the scope check are cached.
    connectionCache.put(accountFile, connection);

    return connection;
  }

  /**
   * Skips authorisation and points both clients at the test root URL, which must have been set
   * beforehand.
   */
  private static DriveConnection createTestConnection(final Path path) {
    final SSLContext sslContext = SslHelper.createSslContext(path);
    final NetHttpTransport httpTransport = new NetHttpTransport.Builder()
        .setSslSocketFactory(sslContext.getSocketFactory()).build();

    // Both initialisers do nothing, so test requests carry no credentials and only the timeouts
    // are set.
    final HttpRequestInitializer emptyRequest = request -> {
    };
    final Sheets sheets = new Sheets.Builder(httpTransport, GsonFactory.getDefaultInstance(),
        request -> {
          emptyRequest.initialize(request);
          request.setConnectTimeout(180000);
          request.setReadTimeout(180000);
        }).setApplicationName("Example Crawler").setRootUrl(DriveConnection.getTestRootUrl())
        .build();

    final HttpRequestInitializer emptyDriveRequest = request -> {
    };
    final Drive drive = new Drive.Builder(httpTransport, GsonFactory.getDefaultInstance(),
        request -> {
          emptyDriveRequest.initialize(request);
          request.setConnectTimeout(180000);
          request.setReadTimeout(180000);
        }).setApplicationName("Example Crawler").setRootUrl(DriveConnection.getTestRootUrl())
        .build();

    // Test connections are never cached and always report DRIVE_AND_SHEETS_SCOPES, so each test
    // connect builds fresh clients.
    return new DriveConnection(drive, sheets, GoogleScopes.DRIVE_AND_SHEETS_SCOPES);
  }

  private File locateAccountFile() {
    // accountName is the value last passed to withAccountName, or null if that was never called.
    return fileLocator.getAccountFolder(accountName);
  }

  private static void logConnectionError(final Exception exception) {
    // Every failure is logged with its stack trace before connect hands it to the error handler.
    LOG.warn("Error occurred when trying to connect to Google Drive", exception);
  }
}
