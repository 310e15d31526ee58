/*
 * Table cell for the per-depth change column: empty rows clear text and id, and filled rows get
 * their text and status style from DeltaTableCell.
 */
package uk.co.mivotor.ui.crawloverview.sitestructure;

import javafx.scene.control.TableCell;

import seo.spider.seoelements.StatusCellStyle;

import uk.co.mivotor.ui.crawloverview.DeltaTableCell;

final class StatTableCell extends TableCell<DepthRow2, Number> {

	@Override
	protected final void updateItem(final Number item, final boolean empty) {
		super.updateItem(item, empty);
		if (empty || item == null)
		{
			setText(null);
			setId(null);
			return;
		}

		DeltaTableCell.setDeltaText(this, StatusCellStyle.STAT);
		
	}

}
