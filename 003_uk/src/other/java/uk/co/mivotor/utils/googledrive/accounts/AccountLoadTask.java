/*
 * Runs a permission check for one account off the FX thread and hands the resulting verdict to a
 * validation indicator. Its call method posts three runnables to the FX thread: hide the
 * indicator, apply the verdict, show it again. Platform.runLater runs them in the order they were
 * submitted, so the update lands between hiding and reshowing.
 */
package uk.co.mivotor.utils.googledrive.accounts;

import javafx.application.Platform;
import javafx.concurrent.Task;

import uk.co.mivotor.utils.api.google.GoogleDriveAccountValidator;
import uk.co.mivotor.utils.ui.controls.ValidationIndicator;
import uk.co.mivotor.utils.utils.Verdict;

final class AccountLoadTask extends Task<Void> {
    private final GoogleDriveAccountValidator validator;
    private final String accountName;
    private final ValidationIndicator loading;

    AccountLoadTask(
            GoogleDriveAccountValidator validator,
            String accountName,
            ValidationIndicator indicator) {
        this.validator = validator;
        this.accountName = accountName;
        this.loading = indicator;
    }

    @Override
    protected Void call() {
        Platform.runLater(() -> this.loading.setVisible(false));

        // This runs on the task's worker thread, so a slow permission check does not block the UI;
        // the verdict is captured for the lambda below.
        Verdict verdict = this.validator.checkPermissions(
                accountName);
        // The verdict is applied later on the FX thread, before the indicator is made visible
        // below.
        Platform.runLater(() -> {
            this.loading.update(verdict);
        });

        Platform.runLater(() -> this.loading.setVisible(true));
        return null;
    }
}
