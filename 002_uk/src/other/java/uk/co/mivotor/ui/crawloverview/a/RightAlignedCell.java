package uk.co.mivotor.ui.crawloverview.a;

import javafx.scene.control.TableCell;

/**
 * A table cell which right-aligns its text.
 */
abstract class RightAlignedCell<S>
    extends TableCell<S, Number> {

    /**
     * The constructor.
     */
    protected RightAlignedCell() {
        // Alignment is set through inline style, so every subclass cell shows its text
        // right-aligned.
        this.setStyle("-fx-alignment: CENTER-RIGHT");
    }
}
