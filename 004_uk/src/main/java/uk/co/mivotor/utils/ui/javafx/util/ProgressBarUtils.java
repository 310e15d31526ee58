/*
 * Overlays a centred, wrapping label on a ProgressBar that shows the task name followed by the
 * progress as a whole percentage. A listener on the bar's progress property keeps the label in
 * step. The label's text and text fill are computed once when it is created and again on each
 * progress change. The caller places the returned StackPane where the bare bar would have gone.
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

    public static Node addProgressText(ProgressBar progressBar, String task) {
        Label progressText;

        (progressText = new Label(task)).setWrapText(true);
        progressText.setTextAlignment(TextAlignment.CENTER);

        progressBar.progressProperty().addListener((observableValue, oldValue, newValue) -> {
            updateProgressText(progressText, task, newValue.doubleValue());
            updateProgressTextFill(progressText, newValue.doubleValue());
        });
        // Binding the label's visibility to the bar's means that hiding the bar also hides its
        // text.
        progressText.visibleProperty().bind(progressBar.visibleProperty());
        progressText.getStyleClass().add("progress-text");

        updateProgressText(progressText, task, progressBar.getProgress());
        updateProgressTextFill(progressText, progressBar.getProgress());

        return new StackPane(progressBar, progressText);
    }

    /**
     * The percent format multiplies by 100 and truncates instead of rounding, so 0.456 shows as
     * 45% and 0.999 shows as 99%, never a premature 100%. Separators follow the default locale.
     */
    private static String formatPercent(double percent) {
        NumberFormat numberFormat;
        (numberFormat = NumberFormat.getPercentInstance()).setRoundingMode(RoundingMode.DOWN);
        return numberFormat.format(percent);
    }

    private static void updateProgressText(Label progressText, String task, double progress) {
        // A progress of zero or below, which includes the indeterminate value -1, shows only the
        // task name with no percentage.
        if (progress > .0) {
            progressText.setText((task.isEmpty() ? "" : task + " ") + formatPercent(progress));
        } else {
            progressText.setText(task);
        }
    }

    private static void updateProgressTextFill(Label progressText, double progress) {
        // Above 0.60 the label switches to the theme's light text colour. At 0.60 or below the
        // inline style is cleared. Either way setStyle replaces any other inline style on the
        // label.
        if (progress > .60) {
            progressText.setStyle("-fx-text-fill: -fx-light-text-color;");
        } else {
            progressText.setStyle("");
        }
    }
}
