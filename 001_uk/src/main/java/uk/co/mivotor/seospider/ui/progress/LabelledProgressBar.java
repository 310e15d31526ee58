/*
 * Wraps a JavaFX ProgressBar with a centred text label stacked over it, showing the caption and,
 * once progress is above zero, a percentage. The caption is read from the label field when the
 * node is built and again on every progress change, so setLabelText should come before createNode.
 * Each createNode call refills the same stack pane, letting the owning panel rebuild its layout at
 * will. Clicks on the bar or its pane are tracked under the bar's id and then run a supplied
 * action.
 */
package uk.co.mivotor.seospider.ui.progress;

import java.math.RoundingMode;
import java.text.NumberFormat;

import javafx.event.EventHandler;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.StackPane;
import javafx.scene.text.TextAlignment;

import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;

public final class LabelledProgressBar {
	private final AnalyticsTracker tracker;

	private final StackPane stackPane = new StackPane();
	private final ProgressBar progressBar = new ProgressBar();
	private String label;

	LabelledProgressBar(final String id) {
		tracker = new AnalyticsTracker(id);

		// Maximum preferred height and width let the bar fill the stack pane it sits in.
		progressBar.setPrefHeight(Double.MAX_VALUE);
		progressBar.setMaxWidth(Double.MAX_VALUE);
		progressBar.setId(id);
	}

	public Node createNode() {
		final var progressText = new Label(label);
		progressText.setLabelFor(progressBar);
		progressText.setWrapText(true);
		progressText.setTextAlignment(TextAlignment.CENTER);

		progressBar.progressProperty().addListener((o, old, next) -> updateLabel(progressText, label, next.doubleValue()));
		// The text hides and shows together with the bar.
		progressText.visibleProperty().bind(progressBar.visibleProperty());
		progressText.getStyleClass().add("progress-text");
		updateLabel(progressText, label, progressBar.getProgress());

		stackPane.getChildren().clear();
		stackPane.getChildren().addAll(progressBar, progressText);
		return stackPane;
	}

	public boolean isBarVisible() {
		return progressBar.isVisible();
	}

	public void setBarVisible(final boolean show) {
		progressBar.setVisible(show);
	}

	public double getProgress() {
		return progressBar.getProgress();
	}

	public void setProgress(final double value) {
		progressBar.setProgress(value);
	}

	public void setLabelText(final String label) {
		this.label = label;
	}

	public void setOnClickAction(final Runnable action) {
		stackPane.setCursor(Cursor.HAND);

		final EventHandler<MouseEvent> handler = evt -> {
			// The handler is set on both the bar and its pane; consuming the event in the bar
			// stops it bubbling to the pane, so the action and tracking run once per click.
			evt.consume();
			tracker.track("Click progress bar");
			action.run();
		};
		stackPane.setOnMouseClicked(handler);
		progressBar.setOnMouseClicked(handler);
	}

	private static String formatPercent(final double value) {
		final NumberFormat percentFormatter = NumberFormat.getPercentInstance();
		// Rounding down keeps unfinished work below 100%: 0.999 formats as 99%, not 100%.
		percentFormatter.setRoundingMode(RoundingMode.DOWN);
		return percentFormatter.format(value);
	}

	private static void updateLabel(final Label jfxLabel, final String base, final double progress) {
		// Zero or negative progress, including JavaFX's indeterminate value of -1, shows the
		// caption alone; base must not be null.
		if (progress > 0) {
			// An empty caption gives the bare percentage; otherwise a space separates them, as in
			// "Crawl 45%".
			final String prefix = base.isEmpty() ? "" : (base + ' ');
			jfxLabel.setText(prefix + formatPercent(progress));
		} else {
			jfxLabel.setText(base);
		}
	}
}
