package uk.co.mivotor.utils.V.g.b;

import java.math.RoundingMode;
import java.text.NumberFormat;

import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.layout.StackPane;
import javafx.scene.text.TextAlignment;

public final class ProgressLabels
{
	/**
	 * Creates a pane stacking a progress bar and a text label showing the title and the progress percentage.
	 *
	 * @param progressBar  Current progress bar, not {@literal null}
	 * @param title        a title to be displayed, not {@literal null}
	 *
	 * @return pane with the progress bar and its label, not {@literal null}
	 */
	public static Node createLabelledBar(final ProgressBar progressBar, final String title)
	{
		final Label finalProgressLabel = new Label(title);
		finalProgressLabel.setLabelFor(progressBar);
		finalProgressLabel.setWrapText(true);
		finalProgressLabel.setTextAlignment(TextAlignment.CENTER);
		// Label text and colour follow every progress change, and the label hides along with the
		// bar.
		progressBar.progressProperty().addListener((observable, oldValue, newValue) -> {
			updateText(finalProgressLabel, title, newValue.doubleValue());
			updateStyle(finalProgressLabel, newValue.doubleValue());
		});
		finalProgressLabel.visibleProperty().bind(progressBar.visibleProperty());
		finalProgressLabel.getStyleClass().add("progress-text");
		updateText(finalProgressLabel, title, progressBar.getProgress());
		updateStyle(finalProgressLabel, progressBar.getProgress());
		// The label is stacked over the bar.
		return new StackPane(new Node[] { progressBar, finalProgressLabel });
	}

	private static String formatPercent(double percent)
	{
		final NumberFormat numberFormat = NumberFormat.getPercentInstance();
		// Rounding down means 0.999 shows as 99%, never 100% early.
		numberFormat.setRoundingMode(RoundingMode.DOWN);
		return numberFormat.format(percent);
	}

	private static void updateText(Label label, String initialText, double progress)
	{
		// Negative (indeterminate) or zero progress shows just the title.
		if (progress > 0)
		{
			label.setText((initialText.isEmpty() ? "" : initialText + " ") + formatPercent(progress));
		}
		else
		{
			label.setText(initialText);
		}
	}

	private static void updateStyle(Label label, double progress)
	{
		// Above 60%, light text keeps the label readable over the filled bar.
		if (progress > 0.6)
		{
			label.setStyle("-fx-text-fill: -fx-light-text-color;");
		}
		else
		{
			label.setStyle("");
		}
	}
}
