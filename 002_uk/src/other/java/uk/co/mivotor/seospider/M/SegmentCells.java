/*
 * Fills an indexed cell with a row of labeled segment badges, one per segment info in its item and
 * spaced 2 apart, replacing the cell's text with that graphic.
 */
package uk.co.mivotor.seospider.M;

import javafx.scene.control.IndexedCell;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;

import seo.spider.config.SegmentInfo;

final class SegmentCells {

	static void update(final IndexedCell<id247932021> cell) {
		cell.setText(null);
		final HBox hBox = new HBox(2);
		for (final SegmentInfo segmentInfo : cell.getItem().id1986286646()) {
			final StackPane segmentBadge =
					SegmentBadge.labeledBadge(segmentInfo, segmentInfo.id142006137());
			hBox.getChildren().add(segmentBadge);
		}
		cell.setGraphic(hBox);
	}
}
