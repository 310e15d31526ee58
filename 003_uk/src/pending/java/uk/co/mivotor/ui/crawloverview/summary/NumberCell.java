package uk.co.mivotor.ui.crawloverview.summary;

import javafx.scene.control.TableCell;

import seo.spider.seoelements.OverviewCellStyle;

import uk.co.mivotor.ui.crawloverview.PercentTrendCell;

/**
 * Number cell showing a percentage trend.
 */
final class NumberCell extends TableCell<ResponseTimeDiffRow, Number> {

    @Override
    protected final void updateItem(Number number, boolean bl) {
        super.updateItem(number, bl);
        // Empty or null cells clear both text and id, so a reused cell keeps no earlier trend
        // styling.
        if (!bl && number != null) {
            PercentTrendCell.formatTrend(this, OverviewCellStyle.STAT);
        } else {
            setText(null);
            setId(null);
        }
    }
}
