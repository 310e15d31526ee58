/*
 * Renders the percentage-change column of response-time rows: an empty or null cell clears its
 * text and id, and any other cell is styled by PercentageChangeCell with the STAT style.
 */
package uk.co.mivotor.ui.crawloverview.responsetimes;

import javafx.scene.control.TableCell;

import seo.spider.seoelements.StatusCellStyle;
import uk.co.mivotor.ui.crawloverview.PercentageChangeCell;

final class ResponseTimeCell extends TableCell<ResponseTimeBucket, Number> {

	@Override
	protected final void updateItem(Number value, boolean empty) {
		super.updateItem(value, empty);
		if (empty || value == null) {
			setText(null);
			setId(null);
		} else {
			PercentageChangeCell.styleCell(this, StatusCellStyle.STAT);
		}
	}
}
