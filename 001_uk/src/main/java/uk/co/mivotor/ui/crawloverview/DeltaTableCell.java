/*
 * Shows a change value with an arrow and a style id taken from the row's status style.
 * setDeltaText is static and accepts any IndexedCell, so other cells can reuse it.
 */
package uk.co.mivotor.ui.crawloverview;

import javafx.scene.control.IndexedCell;
import javafx.scene.control.TreeTableCell;

import seo.spider.seoelements.StatusCellStyle;
import uk.co.mivotor.utils.utils.NumberFormat;

public final class DeltaTableCell extends TreeTableCell<OverviewRow, Number> {
	public static <T> void setDeltaText(IndexedCell<T> cell, StatusCellStyle status) {
		// The item is truncated to an int before formatting, so 2.7 shows as 2 and 0.4 counts as
		// no change.
		double val = ((Number) cell.getItem()).intValue();
		String text = NumberFormat.TWO_DEC.format(val);
		// Negative values get a down arrow and the stat class. Positive values get an up arrow and
		// the issue class. Zero gets no arrow and no id.
		if (val < 0) {
			text += " \u25bc";
			cell.setId(status.getStatClass());
		} else if (val > 0) {
			text += " \u25b2";
			cell.setId(status.getIssueClass());
		} else {
			cell.setId(null);
		}
		cell.setText(text);
	}
	@Override
	protected final void updateItem(Number item, boolean empty) {
		super.updateItem(item, empty);
		if (empty || item == null || getTableRow().getItem() == null) {
			setText(getTableRow().getItem() == null ? null : getTableRow().getItem().getNoValueText());
			setId(null);
		} else {
			setDeltaText(this, getTableRow().getItem().getStatType());
		}
	}

}
