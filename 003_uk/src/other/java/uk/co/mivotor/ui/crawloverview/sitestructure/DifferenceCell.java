/*
 * Renders the change column of the crawl depth comparison, passing non-empty numbers to
 * DeltaTableCell.setDeltaText with the STAT style.
 */
package uk.co.mivotor.ui.crawloverview.sitestructure;

import javafx.scene.control.TableCell;

import seo.spider.seoelements.StatusCellStyle;

final class DifferenceCell extends TableCell<DepthChange, Number> {
    @Override
    protected final void updateItem(final Number value, final boolean empty) {
        super.updateItem(value, empty);

        // Text and id are reset for empty or null values, so a reused cell keeps nothing from its
        // previous row.
        if (empty || value == null) {
            setText(null);
            setId(null);
        } else {
            uk.co.mivotor.ui.crawloverview.DeltaTableCell.setDeltaText(this, StatusCellStyle.STAT);
        }
    }
}
