/*
 * Contract for remembering a dialog's size: bind a dialog, capture and store its size, and reapply
 * it later.
 */
package uk.co.mivotor.utils.f.b;

import java.util.Optional;

import javafx.geometry.Rectangle2D;
import javafx.scene.control.Dialog;

public interface DialogSizing {
    void setDialog(Dialog<?> dialog);

    void captureSize();

    void applySize();

    void setSize(Rectangle2D rect);

    Optional<Rectangle2D> getSize();
}
