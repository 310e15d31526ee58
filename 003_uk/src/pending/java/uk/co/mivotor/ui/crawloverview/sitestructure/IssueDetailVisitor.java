package uk.co.mivotor.ui.crawloverview.sitestructure;

import seo.spider.seoelements.StatusCellStyle;

import uk.co.mivotor.ui.crawloverview.DeltaTableCell;
import uk.co.mivotor.utils.V.table.CellEventHandler;
import uk.co.mivotor.utils.V.table.MultiLineTableCell;

/**
 * Cell handler that applies change styling with the ISSUE style.
 */
public final class IssueDetailVisitor<S, T> implements CellEventHandler<S, T> {
    @Override
    public void handleCell(MultiLineTableCell<S, T> cell) {
        DeltaTableCell.setDeltaText(cell, StatusCellStyle.ISSUE);
    }
}
