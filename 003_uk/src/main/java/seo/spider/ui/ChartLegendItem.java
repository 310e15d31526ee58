/*
 * Wraps a styled label for one chart legend entry, with an empty region as its graphic that CSS
 * turns into the series symbol. The label is fixed at construction; the visibility flag is stored
 * apart from it.
 */
package seo.spider.ui;

import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.layout.Region;

public final class ChartLegendItem
{
	private final Label legendItem;
	/**
	 * Starts false. setVisible only records the value: it does not show or hide the label, so the
	 * caller must act on it.
	 */
	private boolean visible;

	public ChartLegendItem(
			String item
	)
	{
		this.visible = false;
		this.legendItem = new Label();
		this.legendItem.setText(item);
		this.legendItem.getStyleClass().add("chart-legend-item");
		this.legendItem.setAlignment(Pos.CENTER_LEFT);
		this.legendItem.setContentDisplay(ContentDisplay.LEFT);
		this.legendItem.setCursor(Cursor.HAND);

		final Region symbol = new Region();
		symbol.getStyleClass().setAll("chart-legend-item-symbol");
		// The symbol sits left of the text because the content display is LEFT, and it has no size
		// of its own beyond what the style class gives it.
		this.legendItem.setGraphic(symbol);
	}

	public final Label getLabel() {
		return legendItem;
	}

	public final Node getGraphic() {
		return legendItem.getGraphic();
	}

	public final void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	public final boolean isVisible()
	{
		return visible;
	}
}
