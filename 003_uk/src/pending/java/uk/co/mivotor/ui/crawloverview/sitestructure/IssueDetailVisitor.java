package uk.co.mivotor.ui.crawloverview.sitestructure;

import seo.spider.seoelements.OverviewCellStyle;

import uk.co.mivotor.ui.crawloverview.ChangeCell;
import uk.co.mivotor.utils.V.table.CellEventHandler;
import uk.co.mivotor.utils.V.table.MultiLineTableCell;

/**
 * Cell handler that applies change styling with the ISSUE style.
 */
public final class IssueDetailVisitor<S, T> implements CellEventHandler<S, T> {
    @Override
    public void handleCell(MultiLineTableCell<S, T> cell) {
        ChangeCell.applyChange(cell, OverviewCellStyle.ISSUE);
    }
}
