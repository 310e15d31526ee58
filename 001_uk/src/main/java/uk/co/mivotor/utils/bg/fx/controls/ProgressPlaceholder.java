/*
 * Shows a centred label above a progress bar and exposes the bar's progress for updates.
 */
package uk.co.mivotor.utils.bg.fx.controls;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.ProgressBar;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextAlignment;

public final class ProgressPlaceholder {

    private static final String STYLE_CLASS = "sf-text-placeholder";
    private final Node root;
    private final ProgressBar progressBar = new ProgressBar();

    public ProgressPlaceholder(String text) {
        final var labelBox = Placeholders.createTextBox(text + "  ", TextAlignment.CENTER, "placeholder_text");

        final var box = new VBox();
        box.getStyleClass().add(STYLE_CLASS);
        box.setAlignment(Pos.CENTER);
        box.getChildren().add(labelBox);
        box.getChildren().add(progressBar);
        root = box;

        // A ProgressBar built with no arguments starts indeterminate, so setting 0 shows an empty
        // bar until progress arrives.
        setProgress(0);
    }

    public final Node getNode() {
        return root;
    }

    /**
     * Values from 0 to 1 fill the bar proportionally, and a negative value makes it indeterminate
     * again.
     */
    public final void setProgress(double progress) {
        progressBar.setProgress(progress);
    }
}
