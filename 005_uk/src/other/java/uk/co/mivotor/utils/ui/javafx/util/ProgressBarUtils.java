/*
 * Overlays a text label on a progress bar by stacking both in a StackPane, and keeps the label in
 * step with the bar. A listener on the progress property rewrites the text with a rounded-down
 * percentage and switches the text colour once progress passes 0.60. The label's visibility is
 * bound to the bar's.
 */
package uk.co.mivotor.utils.ui.javafx.util;

import java.math.RoundingMode;
import java.text.NumberFormat;

import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.layout.StackPane;
import javafx.scene.text.TextAlignment;

public final class ProgressBarUtils {

    private ProgressBarUtils() {
    }

    public static Node addProgressText(final ProgressBar progressBar,
                                          final String text) {
        final Label progressLabel = new Label(text);
        progressLabel.setWrapText(true);
        progressLabel.setTextAlignment(TextAlignment.CENTER);
        progressBar.progressProperty().addListener(
                (observable, oldValue, progress) -> {
                    updateLabelText(progressLabel, text,
                            progress.doubleValue());
                    updateLabelColor(progressLabel, progress.doubleValue());
                }
        );
        progressLabel.visibleProperty().bind(progressBar.visibleProperty());
        progressLabel.getStyleClass().add("progress-text");
        // The update runs once here by hand because the listener only fires on later changes.
        updateLabelText(progressLabel, text,
                progressBar.getProgress());
        updateLabelColor(progressLabel, progressBar.getProgress());
        return new StackPane(progressBar, progressLabel);
    }

    private static String formatPercent(final double progress) {
        final NumberFormat percentInstance = NumberFormat.getPercentInstance();
        // Rounding down keeps 100% for finished work only: 0.999 formats as 99%, not 100%.
        percentInstance.setRoundingMode(RoundingMode.DOWN);
        return percentInstance.format(progress);
    }

    private static void updateLabelText(final Label label,
                                        final String text,
                                        final double progress) {
        // Indeterminate progress is negative, so it shows the plain text; in an English locale,
        // text Loading at 0.456 becomes Loading 45%.
        if (progress > 0) {
            label.setText((text.isEmpty() ? "" : text + " ")
                              + formatPercent(progress));
        } else {
            label.setText(text);
        }
    }

    private static void updateLabelColor(final Label label,
                                         final double progress) {
        if (progress > 0.60) {
            label.setStyle(
                "-fx-text-fill: -fx-light-text-color;");
        } else {
            label.setStyle("");
        }
    }
}
