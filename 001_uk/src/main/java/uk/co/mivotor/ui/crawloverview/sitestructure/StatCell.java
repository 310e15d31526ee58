/*
 * Empty or null items clear both text and id, so a reused cell shows nothing from its previous
 * row. Otherwise the cell is styled as a stat through PercentageChangeCell.
 */
package uk.co.mivotor.ui.crawloverview.sitestructure;

import javafx.scene.control.TableCell;

import seo.spider.seoelements.StatusCellStyle;
import uk.co.mivotor.ui.crawloverview.PercentageChangeCell;

/**
 * Cell showing a numeric statistic.
 */
final class StatCell extends TableCell<DepthRow2, Number> {

    @Override
    protected void updateItem(final Number item, final boolean empty) {
        super.updateItem(item, empty);

        if (empty || item == null) {
            setText(null);
            setId(null);
        } else {
            PercentageChangeCell.styleCell(this, StatusCellStyle.STAT);
        }
    }
}
