/*
 * Table cell for the numeric columns of ResponseTimeDiffRow tables.
 */
package uk.co.mivotor.ui.crawloverview.summary;

import javafx.scene.control.TableCell;

import seo.spider.seoelements.StatusCellStyle;

import uk.co.mivotor.ui.crawloverview.PercentageChangeCell;

final class NumberCell extends TableCell<ResponseTimeDiffRow, Number> {

    @Override
    protected final void updateItem(Number number, boolean bl) {
        super.updateItem(number, bl);
        // Cells with a value get STAT styling; empty or null cells clear both text and id so a
        // reused cell shows nothing stale.
        if (!bl && number != null) {
            PercentageChangeCell.styleCell(this, StatusCellStyle.STAT);
        } else {
            setText(null);
            setId(null);
        }
    }
}
