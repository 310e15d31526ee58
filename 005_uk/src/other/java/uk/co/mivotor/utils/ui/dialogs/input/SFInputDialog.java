/*
 * Wraps a plain Dialog as an SFDialog and supplies its log hook, which writes the dialog title at
 * info level. The constructor is package-private, so InputDialogBuilder creates instances.
 */
package uk.co.mivotor.utils.ui.dialogs.input;

import javafx.scene.control.Dialog;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.ui.dialogs.SFDialog;

public class SFInputDialog<R> extends SFDialog<R, Dialog<R>>
{
    private static final Logger logger =
            LogManager.getLogger(SFInputDialog.class);


    SFInputDialog(Dialog<R> dialog)
    {
        super(dialog);
    }


    @Override
    protected void log(Dialog<R> dialog)
    {
        logger.info(() -> "Showing input dialog to user, windowTitle: %s".formatted(
                dialog.getTitle()));
    }

}
