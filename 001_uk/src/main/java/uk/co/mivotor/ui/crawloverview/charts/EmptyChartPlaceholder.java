/*
 * A chart view for when there is nothing to plot: a bar-chart glyph with a message, and updates
 * are ignored.
 */
package uk.co.mivotor.ui.crawloverview.charts;

import javafx.scene.Node;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.controlsfx.glyphfont.FontAwesome.Glyph;

import uk.co.mivotor.utils.bg.fx.controls.Placeholders;

public final class EmptyChartPlaceholder implements ChartView {
	private String text;

	EmptyChartPlaceholder(String text) {
		this.text = text;
	}

	@Override
	public final Node getNode2() {
		// A new pane is built on every call, and Vgrow ALWAYS lets it take spare height in a VBox
		// parent.
		var placeholder = Placeholders.createGlyphBox(Glyph.BAR_CHART, text).getPane();
		VBox.setVgrow(placeholder, Priority.ALWAYS);
		return placeholder;
	}

	@Override
	public final void update(ChartData data) {
		// Nothing to do
	}
}
