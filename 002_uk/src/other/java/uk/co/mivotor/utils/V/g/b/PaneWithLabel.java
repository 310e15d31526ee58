/*
 * Holds a pane and a label as a fixed pair so they can be passed together; neither is added to the
 * other.
 */
package uk.co.mivotor.utils.V.g.b;

import javafx.scene.control.Label;
import javafx.scene.layout.Pane;

public final class PaneWithLabel
{
	private final Pane pane;

	private final Label label;

	public PaneWithLabel(Pane pane, Label label)
	{
		this.pane = pane;
		this.label = label;
	}

	public Pane pane()
	{
		return this.pane;
	}

	public Label label()
	{
		return this.label;
	}
}
