package uk.co.mivotor.utils.e.b;

import java.util.Optional;

import javafx.geometry.Rectangle2D;
import javafx.scene.control.Dialog;

/**
 * Bounds support for a Dialog to save/load position and dimensions.
 */
public interface DialogBounds
{
    /**
     * Sets the dialog whose bounds are managed.
     * 
     * @param dialog the dialog
     */
    void setDialog( Dialog<?> dialog );

    /**
     * Saves the current bounds of the dialog.
     */
    void save();

    /**
     * Resets bounds to the default.
     */
    void reset();

    /**
     * Sets the bounds of the dialog.
     */
    void setBounds( Rectangle2D bounds );

    /**
     * Gets the saved bounds of the dialog if they exist.
     */
    Optional<Rectangle2D> getBounds();
}
