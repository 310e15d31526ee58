package uk.co.mivotor.utils.googledrive;

import javafx.application.Platform;
import javafx.scene.control.ButtonType;

import uk.co.mivotor.utils.fx.controls.accounts.AccountManager;
import uk.co.mivotor.utils.fx.controls.dialogs.ConfirmDialog;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.google.service.AccountUserFileManagerImpl;

/**
 * Default {@link ErrorHandler} implementation.
 *
 */
final class AuthErrorHandler implements ErrorHandler {

    private AccountPersister persister;

    AuthErrorHandler(AccountPersister persister) {
        this.persister = persister;
    }

    @Override
    public final void onAuthError() {
        // The re-add dialog is offered only when interactive and an account name is known;
        // otherwise this is handled as a general error.
        if (persister.interactive && persister.accountName != null) {
            AccountPersister.log.info("Suggesting the user re-adds their Google Account");

            // Suggest the user re-adds their account
            boolean readdAccount = ConfirmDialog
                .confirm(
                    persister.owner,
                    UiStrings.translate("googledrive.authorisationerror.title"),
                    UiStrings.translate("googledrive.authorisationerror.message"),
                    ButtonType.NO, ButtonType.YES)
                .map((r) -> r == ButtonType.YES).orElse(false);

            if (readdAccount) {
                AccountPersister.log.info("User elected to re-add their account, taking them to account manager...");
                // If user elects to re-add account, display the account manager dialog for their account
                AccountUserFileManagerImpl accountManager = new AccountUserFileManagerImpl(persister.ownerWindow);

                // The stale account is removed before the manager opens, so the user adds it
                // afresh with new authorisation.
                accountManager.removeAccount(persister.accountName);
                accountManager.showManager(persister.owner);
            }

            // Record the authorisation error message
            persister.errorMessage = UiStrings.translate("googledrive.authorisationerror.errormessage");
        }
        else {
            onGeneralError();
        }
    }

    @Override
    public final void onHttpStatus(int statusCode) {
        // 401 Unauthorized
        if (statusCode == 401) {
            onAuthError();
        }
        else {
            onGeneralError();
        }
    }

    @Override
    public final void onSslError() {
        // Runs on a background thread, so the dialog is posted to the FX thread rather than shown
        // here.
        if (persister.interactive) {
            // Show the error on the FX thread
            Platform.runLater(this::showSslError);
        }
        // Initialize the error message
        persister.errorMessage = sslErrorMessage();
    }

    @Override
    public final void onGeneralError() {
        // A general error only shows a dialog and never sets persister.errorMessage.
        if (persister.interactive) {
            // Show the error on FX thread
            Platform.runLater(this::showGeneralError);
        }
    }

    /**
     * Shows the general error (assumed to not be an authorisation error or SSL error).
     */
    private void showGeneralError() {
        ConfirmDialog.showError(
            persister.owner,
            UiStrings.translate("googledrive.generalerror.title"),
            UiStrings.translate("googledrive.generalerror.message"));
    }

    /**
     * @return User-friendly error message for use when showing or otherwise reporting an SSL failure.
     */
    private static String sslErrorMessage() {
        return UiStrings.translate("google.api.ssl.failed", new Object[0]) + System.lineSeparator() + System.lineSeparator()
            + UiStrings.translate("common.solutions.message",
                "https://support.example/resolving-google-analytics-google-search-console-connection-issues/");
    }

    /**
     * Displays an SSL error to user -- tells them to refer to the support article when resolving issues connecting to
     * Google services.
     */
    private void showSslError() {
        ConfirmDialog.showError(
            persister.owner,
            UiStrings.translate("googledrive.sslerror.title"),
            sslErrorMessage());
    }
}
