/*
 * Tile pane for a chart legend whose preferred width stretches to its parent's current width when
 * the legend is vertical.
 */
package seo.spider.ui;

import java.util.Objects;

import javafx.scene.Parent;
import javafx.scene.layout.Region;
import javafx.scene.layout.TilePane;

final class WrappingTilePane extends TilePane {

	private ChartLegend owner;

	WrappingTilePane(ChartLegend owner, double spacingX, double spacingY) {
		super(5, 5);	// spacingX, spacingY
		this.owner = Objects.requireNonNull(owner);
	}

	@Override
	protected final double computePrefWidth(double height) {
		double width = super.computePrefWidth(height);

		if (this.owner.vertical) {
			// vertically stacked items take all the width of the parent
			var parent = this.getParent();
			// Never narrower than the tiles need, and a parent that is not a Region falls back to
			// the tiles' width.
			if (parent instanceof Region) {
				return Math.max(width, ((Region) parent).getWidth());
			}
		}

		return width;
	}

}
