/*
 * Renders the percent change column of the depth comparison, passing non-empty numbers to
 * PercentageChangeCell.styleCell with the STAT style.
 */
package uk.co.mivotor.ui.crawloverview.sitestructure;

import javafx.scene.control.TableCell;

import seo.spider.seoelements.StatusCellStyle;

import uk.co.mivotor.ui.crawloverview.PercentageChangeCell;

final class PercentChangeCell extends TableCell<DepthChange, Number> {
    @Override
    protected final void updateItem(final Number value, final boolean empty) {
        super.updateItem(value, empty);

        // Empty or null cells lose their text and id, because JavaFX reuses cells across rows.
        if (empty || value == null) {
            setText(null);
            setId(null);
        } else {
            PercentageChangeCell.styleCell(this, StatusCellStyle.STAT);
        }
    }
}
