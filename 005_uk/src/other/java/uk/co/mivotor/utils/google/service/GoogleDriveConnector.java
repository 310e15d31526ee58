package uk.co.mivotor.utils.google.service;

import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.auth.oauth2.TokenResponseException;
import com.google.api.client.googleapis.javanet.GoogleNetHttpTransport;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.sheets.v4.Sheets;

import java.io.File;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

import javafx.application.Platform;
import javafx.scene.control.ButtonType;
import javafx.stage.Window;

import javax.net.ssl.SSLHandshakeException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.help.HelpLinkManager;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.ui.dialog.alerts.AlertDialogs2;
import uk.co.mivotor.utils.ui.dialogs.google.GoogleDriveUiAccountManager;

/**
 * Class used to connect to Google Drive APIs, by getting a service wrapper object that can be used to interact with the
 * APIs. Provides automatic error handling and displays error dialogs should anything go wrong. This class encapsulates
 * the plumbing logic needed to handle connection to the Google API, while providing a simple API to consumers to just
 * get the connection logic out-of-the-way
 */
public final class GoogleDriveConnector {

    private static final Logger LOGGER = LogManager.getLogger(GoogleDriveConnector.class);

    private static final List<String> SCOPES = List
            .of("https://www.googleapis.com/auth/drive.file", "https://www.googleapis.com/auth/spreadsheets");

    /**
     * Connected services are cached per account directory, so a second connect for the same
     * account skips authorisation and the browser. The map is a plain HashMap with no locking.
     */
    private static final Map<File, GoogleDriveServices> SERVICES_CACHE = new HashMap<>();

    private final GoogleDriveConnector.ErrorHandler errorHandler = new GoogleDriveConnector.ErrorHandler();

    /**
     * Starts as the general error text. Only the authorisation and SSL handlers replace it, so
     * every other failure leaves this value for getErrorMessage.
     */
    private String errorMessage = UiStrings.translate("googledrive.generalerror.errormessage");

    private Window errorDialogOwner;

    /**
     * Defaults to a no-op so connect can always pass a non-null callback to the authoriser.
     */
    private Consumer<String> openingBrowserCallback = url -> {
    }; // Default empty consumer

    private final Path path;
    private String accountName;
    /**
     * Stays false unless withErrorDialogOnFail is called. In that case failures only set
     * errorMessage and no dialog is shown.
     */
    private boolean showErrorDialog;

    private GoogleDriveConnector(final Path path) {
        this.path = path;
    }

    /**
     * Creates a GoogleDriveConnector in the default settings with a Path for work directory file storage
     *
     * @param path the root media store path to store work directory files
     * @return a new GoogleDriveConnector ready for configuration
     */
    public static GoogleDriveConnector create(final Path path) {
        return new GoogleDriveConnector(path);
    }

    /**
     * Clears the cache of any accounts currently added
     */
    public static void clearCache() {
        SERVICES_CACHE.clear();
    }

    /**
     * Add an account name to use with the GoogleDriveConnector
     *
     * @param accountName the name of the account to use
     * @return a reference to this GoogleDriveConnector to support the builder pattern
     */
    public final GoogleDriveConnector forAccountName(final String accountName) {
        this.accountName = accountName;
        return this;
    }

    /**
     * Some connections require user input: to authorise, a browser needs to be opened. This callback receives the
     * authorisation URL before the browser is opened.
     *
     * @param callback the callback to run with the authorisation URL
     * @return a reference to this GoogleDriveConnector to support the builder pattern
     */
    public final GoogleDriveConnector withOpeningBrowserCallback(final Consumer<String> callback) {
        this.openingBrowserCallback = callback;
        return this;
    }

    /**
     * If the connection fails, a graphical information dialog with a formatted message will be shown
     *
     * @param errorDialogOwner the window that is the owner and should be taken into consideration if the error dialog
     *                         needs to be shown
     * @return a reference to this GoogleDriveConnector to support the builder pattern
     */
    public final GoogleDriveConnector withErrorDialogOnFail(final Window errorDialogOwner) {
        this.errorDialogOwner = errorDialogOwner;
        this.showErrorDialog = true;
        return this;
    }

    /**
     * Attempt a connection using the current settings assigned to this GoogleDriveConnector.
     *
     * @return An Optional containing the GoogleDriveServices when a connection was successful, or empty if the
     * connection failed due to an error
     */
    public final Optional<GoogleDriveServices> connect() {
        // Every failure, including one from the cached path, is caught below and turned into an
        // empty Optional. Callers never see the exception and must read getErrorMessage instead.
        try {
            File accountPath = new GoogleDriveAccountUserFileManager(path).getAccountDirectory(accountName);
            LOGGER.debug("Connecting to Google Drive: Using cache={}",
                    SERVICES_CACHE.containsKey(accountPath));
            GoogleDriveServices services;
            // The cache key is the account directory File, so two accounts resolving to the same
            // directory share one services pair.
            if ((services = SERVICES_CACHE.get(accountPath)) == null) {
                final NetHttpTransport httpTransport = GoogleNetHttpTransport.newTrustedTransport();
                final GoogleServiceAuthoriser authoriser = new GoogleServiceAuthoriser(httpTransport,
                        "/google_secrets/google_drive_client_secrets.json", SCOPES);
                LOGGER.info("Trying to authorise, this will open a browser if this is a new user");
                // This may block while the user completes the sign-in in a browser. The callback
                // receives the URL before the browser opens.
                final Credential credential = authoriser.connect(accountPath, this.openingBrowserCallback);
                LOGGER.info("authoriser.connect finished");

                Sheets sheetsService = new Sheets.Builder(httpTransport, GsonFactory.getDefaultInstance(), request -> {
                    credential.initialize(request);
                    // Both timeouts are in milliseconds, so 180000 gives each request three
                    // minutes to connect and another three to read.
                    request.setConnectTimeout(180000);
                    request.setReadTimeout(180000);
                }).setApplicationName("Screaming Frog").build();

                Drive driveService = new Drive.Builder(httpTransport, GsonFactory.getDefaultInstance(), request -> {
                    credential.initialize(request);
                    request.setConnectTimeout(180000);
                    request.setReadTimeout(180000);
                }).setApplicationName("Screaming Frog").build();

                services = new GoogleDriveServices(driveService, sheetsService);
                // Services are cached only after both wrappers are built. A failed authorisation
                // therefore leaves no entry, and the next connect tries again.
                SERVICES_CACHE.put(accountPath, services);
            }
            // A lightweight request made even on a cache hit, so an expired or revoked token shows
            // up here rather than later. Its result is discarded, and a failure is caught below.
            GoogleDriveUtilities.getAccountDetails(services.getDriveService());
            return Optional.of(services);
        } catch (final TokenResponseException error) {
            logError(error);
            this.errorHandler.handleAuthorisationError();
        } catch (final GoogleJsonResponseException error) {
            logError(error);
            this.errorHandler.handleHttpError(error.getStatusCode());
        } catch (final SSLHandshakeException error) {
            logError(error);
            this.errorHandler.handleSslError();
        } catch (final Exception error) {
            logError(error);
            this.errorHandler.handleGeneralError();
        }
        return Optional.empty();
    }

    /**
     * Gets an error message of what went wrong when the connection failed
     *
     * @return the current error message
     * @see GoogleDriveConnector#connect()
     */
    public final String getErrorMessage() {
        return errorMessage;
    }

    private static void logError(final Exception e) {
        LOGGER.warn("Error occurred when trying to connect to Google Drive", e);
    }

    /**
     * An inner class, so it reads and writes the owning connector's dialog settings and
     * errorMessage.
     */
    private final class ErrorHandler {

        private GoogleDriveConnector connector = GoogleDriveConnector.this;

        private void handleAuthorisationError() {
            // The re-add prompt needs a named account to remove. Without a name, or with dialogs
            // disabled, this falls back to the general error handling.
            if (connector.showErrorDialog && connector.accountName != null) {
                LOGGER.info("Suggesting the user re-adds their Google Account");
                // This calls showAndWait directly rather than via Platform.runLater, unlike the
                // other handlers. A closed dialog counts as NO.
                boolean reAddAccount = AlertDialogs2
                        .showAndWait(connector.errorDialogOwner,
                                UiStrings.translate("googledrive.authorisationerror.title"),
                                UiStrings.translate("googledrive.authorisationerror.message"),
                                ButtonType.NO, ButtonType.YES)
                        .map(type -> type == ButtonType.YES).orElse(false);
                if (reAddAccount) {
                    LOGGER.info("User elected to re-add their account, taking them to account manager...");
                    GoogleDriveUiAccountManager accountManager = new GoogleDriveUiAccountManager(connector.path);
                    accountManager.removeSavedAccount(connector.accountName);
                    accountManager.show(connector.errorDialogOwner);
                }
                // Set whether or not the user chose to re-add the account.
                connector.errorMessage = UiStrings.translate("googledrive.authorisationerror.errormessage");
            } else {
                handleGeneralError();
            }
        }

        private void handleHttpError(final int statusCode) {
            switch (statusCode) {
                // An HTTP 401 from the Drive check is treated the same as a token refresh failure.
                case 401:
                    this.handleAuthorisationError();
                    break;
                default:
                    handleGeneralError();
                    break;
            }
        }

        private void handleSslError() {
            if (connector.showErrorDialog) {
                // The dialog is deferred to the JavaFX thread, so connect returns before the user
                // sees it.
                Platform.runLater(this::showSslError);
            }
            connector.errorMessage = sslErrorMessage();
        }

        /**
         * Leaves errorMessage at the general default.
         */
        private void handleGeneralError() {
            if (connector.showErrorDialog) {
                Platform.runLater(this::showGeneralError);
            }
        }

        private void showGeneralError() {
            AlertDialogs2.showAndWait(connector.errorDialogOwner,
                    UiStrings.translate("googledrive.generalerror.title"),
                    UiStrings.translate("googledrive.generalerror.message"));
        }

        private static String sslErrorMessage() {
            // The message is the SSL failure text, a blank line, then the solutions text with the
            // help link.
            return UiStrings.translate("google.api.ssl.failed") + System.lineSeparator()
                    + System.lineSeparator()
                    + UiStrings.translate("common.solutions.message",
                    HelpLinkManager.googleAPIConnectionHelp());
        }

        private void showSslError() {
            AlertDialogs2.showAndWait(connector.errorDialogOwner,
                    UiStrings.translate("googledrive.sslerror.title"),
                    sslErrorMessage());
        }

    }
}
