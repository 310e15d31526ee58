package uk.co.mivotor.utils.settings;

import java.util.Optional;

import javafx.geometry.Rectangle2D;
import javafx.scene.control.Dialog;

/**
 * Places dialogs and stores where they were positioned between uses.
 */
public interface DialogPlacement {

    /**
     * Attach the dialog
     *
     * @param dialog to attach
     */
    void attachDialog(Dialog<?> dialog);

    /**
     * Call when the dialog is displayed
     */
    void onOpen();

    /**
     * Call when a dialog is closed
     */
    void onClose();

    /**
     * Update the bounds
     *
     * @param bounds the new bounds
     */
    void setBounds(Rectangle2D bounds);

    /**
     * Return the bounds
     *
     * @return the bounds
     */
    Optional<Rectangle2D> getBounds();
}
