package uk.co.mivotor.utils.V.g.b;

import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.scene.control.Separator;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;

public final class Spacers
{
	/**
	 * Creates a new vertical &lt;spacer&gt; Region that grows to fill space in a VBox.
	 *
	 * @return A &lt;spacer&gt; Region that is expanding to fill space in a VBox.
	 */
	public static Region verticalSpacer()
	{
		final Region spacer = new Region();
		// Only grows inside a VBox; in other parents the constraint has no effect.
		VBox.setVgrow(spacer, Priority.ALWAYS);
		return spacer;
	}

	/**
	 * Creates a new horizontal &lt;spacer&gt; Region with the specified {@link Priority}.
	 *
	 * @param priority  A priority to set to control the horizontal space in the HBox.
	 *
	 * @return A &lt;spacer&gt; Region that is expanding to fill space in a HBox.
	 */
	public static Region horizontalSpacer(Priority priority)
	{
		final Region spacer = new Region();
		// The given priority takes effect only inside an HBox.
		HBox.setHgrow(spacer, priority);
		return spacer;
	}

	/**
	 * Creates a new fixed horizontal &lt;spacer&gt; Region with the specified width.
	 *
	 * @param width Preferred width of the spacer in pixels.
	 * @return A &lt;spacer&gt; Region with the given preferred width.
	 */
	public static Region fixedWidthSpacer(int width)
	{
		final Region spacer = new Region();
		// Only the preferred width is set; a layout may still shrink or stretch the spacer.
		spacer.setPrefWidth(width);
		return spacer;
	}

	/**
	 * Creates a spacer with the given preferred height; the width is left to the layout.
	 */
	public static Region fixedHeightSpacer(int height)
	{
		final Region spacer = new Region();
		spacer.setPrefHeight(height);
		return spacer;
	}

	/**
	 * Creates a {@code new Separator(Orientation.VERTICAL)} with a small left padding.
	 */
	public static Separator verticalSeparator()
	{
		final Separator separator = new Separator(Orientation.VERTICAL);
		// Pads the separator by 2 pixels on its left.
		separator.setPadding(new Insets(0, 0, 0, 2));
		return separator;
	}

	/**
	 * Convenience terser alias for {@code new Separator(Orientation.HORIZONTAL)}.
	 */
	public static Separator horizontalSeparator()
	{
		return new Separator(Orientation.HORIZONTAL);
	}
}
