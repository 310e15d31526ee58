/*
 * Both methods mark one button of a dialog pane as its default or cancel button and clear that
 * flag on every other button. If the given ButtonType is not among the pane's button types, a
 * method returns without changes and leaves the existing flags as they were.
 */
package uk.co.mivotor.utils.V.c.k;

import javafx.collections.ObservableList;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

/**
 * A collection of utility functions for working with a dialogs buttons
 *
 */
public final class DialogButtons
{
    public static <T> void setDefaultButton(Dialog<T> dialog, ButtonType defaultType)
    {
        ObservableList<ButtonType> buttons = dialog.getDialogPane().getButtonTypes();
        
        if (!buttons.contains(defaultType))
        {
            return;
        }
        
        buttons.forEach(t -> {
            Button button = (Button) dialog.getDialogPane().lookupButton(t);
            // The comparison is by reference, so only the instance passed in gets the flag.
            button.setDefaultButton(t == defaultType);
        });
    }

    public static <T> void setCancelButton(Dialog<T> dialog, ButtonType cancelType)
    {
        ObservableList<ButtonType> buttons = dialog.getDialogPane().getButtonTypes();
        
        if (!buttons.contains(cancelType))
        {
            return;
        }
        
        buttons.forEach(t -> {
            Button cancelButton = (Button) dialog.getDialogPane().lookupButton(t);
            cancelButton.setCancelButton(t == cancelType);
        });
    }
}
