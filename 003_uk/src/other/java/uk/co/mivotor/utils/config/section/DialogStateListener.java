package uk.co.mivotor.utils.config.section;

import java.util.Optional;

import javafx.geometry.Rectangle2D;
import javafx.scene.control.Dialog;

/**
 * A listener for managing the state of an {@link javafx.scene.control.Dialog}.
 * <p>
 * Implementations of this interface can be used to capture and restore the size of a dialog,
 * and to set the dialog instance itself.
 */
public interface DialogStateListener {

    /**
     * Sets the dialog instance for the listener.
     *
     * @param dialog the dialog to be managed by the listener
     */
    void setDialog(Dialog<?> dialog);

    /**
     * Captures the current size of the dialog.
     * <p>
     * This method is called to store the dialog's size for future restoration.
     */
    void captureSize();

    /**
     * Restores the dialog to its saved size.
     * <p>
     * This method is called to apply the previously captured size to the dialog.
     */
    void restoreSize();

    /**
     * Sets a new size for the dialog.
     *
     * @param rect the new size of the dialog, represented as a {@link Rectangle2D}
     */
    void setSize(Rectangle2D rect);

    /**
     * Retrieves the size of the dialog, if available.
     *
     * @return an {@link Optional} containing the size of the dialog, or empty if no size is set
     */
    Optional<Rectangle2D> getSize();
}
