package uk.co.mivotor.ui.crawloverview.sitestructure;

import seo.spider.seoelements.OverviewCellStyle;

import uk.co.mivotor.ui.crawloverview.ChangeCell;
import uk.co.mivotor.utils.V.table.CellEventHandler;
import uk.co.mivotor.utils.V.table.MultiLineTableCell;

/**
 * Cell handler that applies the overview stat style to a cell through ChangeCell.
 */
public final class StatLogger<S, T> implements CellEventHandler<S, T> {
    @Override
    public final void handleCell(MultiLineTableCell cell) {
        ChangeCell.applyChange(cell, OverviewCellStyle.STAT);
    }
}
