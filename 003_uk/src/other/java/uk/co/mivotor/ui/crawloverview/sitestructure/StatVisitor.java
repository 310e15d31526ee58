/*
 * Tree cell decorator that styles a multi-line tree table cell as a percentage change in the STAT
 * status style. CrawlDiffColumns attaches it to the change percent column.
 */
package uk.co.mivotor.ui.crawloverview.sitestructure;

import seo.spider.seoelements.StatusCellStyle;

import uk.co.mivotor.ui.crawloverview.PercentageChangeCell;
import uk.co.mivotor.utils.V.table.MultiLineTreeTableCell;
import uk.co.mivotor.utils.V.table.TreeCellDecorator;

public final class StatVisitor<S, T> implements TreeCellDecorator<S, T> {
    @Override
    public void decorate(MultiLineTreeTableCell<S, T> cell) {
        PercentageChangeCell.styleCell(cell, StatusCellStyle.STAT);
    }

}
