package uk.co.mivotor.utils.W.d.h;

import javafx.scene.control.Dialog;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.W.d.id1088776601;

/**
 *
 * @param <R> The result type of the dialog
 */
public class InputDialog<R> extends id1088776601<R, Dialog<R>> {

    private static final Logger LOG = LogManager.getLogger(InputDialog.class);

    /**
     * Package-private so instances come from DialogBuilder, which prepares the dialog first.
     */
    InputDialog(final Dialog<R> dialog) {
        super(dialog);
    }

    @Override
    protected final void id1162298492(final Dialog<R> dialog) {
        LOG.info(() -> "Showing input dialog to user, windowTitle: %s".formatted(dialog.getTitle()));
    }
}
