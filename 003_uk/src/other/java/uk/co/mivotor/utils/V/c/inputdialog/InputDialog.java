package uk.co.mivotor.utils.V.c.inputdialog;

import javafx.scene.control.Dialog;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.fx.dialogs.DialogWrapper;

/**
 * Provides a dialog with input. The result from {@link Dialog#showAndWait()} differs depending on the button
 * pressed. Only default buttons return values from {@link Dialog#resultConverter} (if set).
 *
 */
public class InputDialog<R> extends DialogWrapper<R, Dialog<R>> {

    private static final Logger LOG = LogManager.getLogger(InputDialog.class);

    /**
     * Package-private: instances are created only through InputDialogBuilder.build().
     */
    InputDialog(final Dialog<R> dialog) {
        super(dialog);
    }

    @Override
    protected final void logShowing(final Dialog<R> dialog) {
        // The supplier defers formatting until info logging is enabled.
        LOG.info(() -> "Showing input dialog to user, windowTitle: %s".formatted(dialog.getTitle()));
    }
}
