package uk.co.mivotor.utils.dialog.input;

import javafx.scene.control.Dialog;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.dialog.DialogWrapper;

/**
 * A wrapper around the standard javafx dialog class for showing
 * dialogs to get input from the user.
 *
 * @param <R> the return type
 */
public class InputDialog<R> extends DialogWrapper<R, Dialog<R>>
{
    private static final Logger logger = LogManager.getLogger(InputDialog.class);

    /**
     * Package-private so instances come only from InputDialogBuilder.build.
     */
    InputDialog(final Dialog<R> dialog)
    {
        super(dialog);
    }

    @Override
    protected final void logShowing(final Dialog<R> dialog)
    {
        // The supplier delays formatting until info logging is enabled.
        logger.info(() -> "Showing input dialog to user, windowTitle: %s".formatted(dialog.getTitle()));
    }

}
