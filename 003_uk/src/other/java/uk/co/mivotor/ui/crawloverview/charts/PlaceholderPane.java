package uk.co.mivotor.ui.crawloverview.charts;

import javafx.scene.Node;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.view.fx.builders.PlaceholderFactory;

/**
 * A basic text-only component, shown in place of a chart.
 */
public final class PlaceholderPane implements ChartComponent {

	private String message;

	PlaceholderPane(final String message) {
		this.message = message;
	}

	@Override
	public final Node asNode() {
		// Builds a new pane on every call, so each showChart gets a fresh node.
		final Pane pane = PlaceholderFactory.create(FontAwesome.Glyph.BAR_CHART, message).getPane();
		VBox.setVgrow(pane, Priority.ALWAYS);
		return pane;
	}

	/**
	 * Deliberately empty.
	 */
	@Override
	public final void update(final ChartDataSet rows) {
		// a placeholder has no data to update
	}

}
