/*
 * Provides the dialogs behind the two warning results that StorageSpaceTask builds for database
 * storage. When free space is too low, a confirm dialog either switches the saved storage mode to
 * memory or leaves it unchanged, and the application exits in both cases. When the database
 * directory is invalid, the user sees the location and is asked whether to reset it. Yes, or
 * closing the dialog, clears the configured directory so startup carries on, while No exits.
 */
package uk.co.mivotor.seospider.startup;

import java.util.concurrent.atomic.AtomicReference;

import javafx.scene.control.ButtonType;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.StorageMode;
import seo.spider.config.storage.StorageConfig;
import seo.spider.ui.SpiderContext;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.dialog2.ConfirmDialog;
import uk.co.mivotor.utils.startup.StepResult;
import uk.co.mivotor.utils.ui.dialog.alerts.AlertDialogs2;
import uk.co.mivotor.utils.utils.ValidationResult;

/**
 * Presents the switch-to-memory confirmation when the storage directory filesystem does not
 * have sufficient free space.
 */
final class InsufficientDiskSpaceTask extends StorageSpaceTask {
    private static final Logger logger = LogManager.getLogger(InsufficientDiskSpaceTask.class);
    private final Window owner;

    InsufficientDiskSpaceTask(final Window owner, final SpiderContext context) {
        super(context);
        this.owner = owner;
    }

    @Override
    protected final StepResult buildDialogTask(final String message, final StorageConfig config) {
        // The dialog lives inside the warning's action, so it appears only when that action runs,
        // never during check().
        return StepResult.warn(() -> {
            final ConfirmDialog confirm = new ConfirmDialog(owner);
            final boolean agreed = confirm.confirm(Messages.translate("dialog.disk.insufficientspace.title"),
                    message,
                    Messages.translate("dialog.disk.insufficientspace.switchandexit"),
                    Messages.translate("dialog.disk.insufficientspace.exit"));

            if (agreed) {
                logger.info("Switching to memory mode and exiting.");
                config.setStorageMode(StorageMode.MEMORY);
            } else {
                logger.info("Exiting without switching to memory mode.");
            }

            // Exit happens in both branches, so agreeing only changes the saved storage mode
            // before the application exits.
            exitHandler.exit();
        });
    }

    @Override
    protected final StepResult buildExitTask(final StorageConfig config) {
        return StepResult.warn(() -> {
            // The location is read again when the action runs, and if it is valid by then, no
            // dialog is shown.
            final ValidationResult result = config.getDatabaseLocation();
            if (result.isInvalid()) {
                final String location = result.getMessage();

                // This starts as true, so pressing Yes or closing the dialog without a choice both
                // clear the directory, and only an explicit No leads to exit. The AtomicReference
                // lets the lambda below change the value.
                final AtomicReference<Boolean> reinstall = new AtomicReference<>(Boolean.TRUE);
                AlertDialogs2.showAndWait(owner,
                                Messages.translate("dialog.disk.invaliddirectory.title"),
                                Messages.translate("dialog.disk.invaliddirectory.default.message", location),
                                ButtonType.NO, ButtonType.YES)
                        .ifPresent(t -> {
                            if (t == ButtonType.NO) {
                                reinstall.set(Boolean.FALSE);
                            }
                        });

                if (reinstall.get()) {
                    config.clearDatabaseDirectory();
                } else {
                    exitHandler.exit();
                }
            }
        });
    }
}
