package uk.co.mivotor.ui.crawloverview.sitestructure;

import seo.spider.seoelements.StatusCellStyle;

import uk.co.mivotor.ui.crawloverview.PercentageChangeCell;
import uk.co.mivotor.utils.V.table.CellEventHandler;
import uk.co.mivotor.utils.V.table.MultiLineTableCell;

/**
 * Cell handler that formats the value as a percentage trend with the ISSUE style.
 */
public final class IssueVisitor<S, T> implements CellEventHandler<S, T> {
    @Override
    public void handleCell(MultiLineTableCell<S, T> cell) {
        PercentageChangeCell.styleCell(cell, StatusCellStyle.ISSUE);
    }

}
