package uk.co.mivotor.utils.V.g.b;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.ProgressBar;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextAlignment;

/**
 * A pane with a text and a progress bar, to be displayed instead of real content while it is loading.
 *
 */
public final class PlaceholderPane
{
	private static final String PLACEHOLDER_STYLE = "sf-text-placeholder";

	private final Node root;

	private final ProgressBar progressBar = new ProgressBar();

	public PlaceholderPane(String text)
	{
		// Two trailing spaces are appended to the text before it is laid out.
		final VBox label = id406866189.id1986286646(text + "  ", TextAlignment.CENTER, "placeholder_text");
		final VBox container = new VBox();
		container.getStyleClass().add(PLACEHOLDER_STYLE);
		container.setAlignment(Pos.CENTER);
		container.getChildren().add(label);
		container.getChildren().add(progressBar);
		root = container;
		// Starts at 0, so the bar shows as empty rather than indeterminate.
		setProgress(0);
	}

	public Node getNode()
	{
		return root;
	}

	public void setProgress(double progress)
	{
		progressBar.setProgress(progress);
	}
}
