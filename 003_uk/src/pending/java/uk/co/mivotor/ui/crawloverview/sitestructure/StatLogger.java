package uk.co.mivotor.ui.crawloverview.sitestructure;

import seo.spider.seoelements.StatusCellStyle;

import uk.co.mivotor.ui.crawloverview.DeltaTableCell;
import uk.co.mivotor.utils.V.table.CellEventHandler;
import uk.co.mivotor.utils.V.table.MultiLineTableCell;

/**
 * Cell handler that applies the overview stat style to a cell through ChangeCell.
 */
public final class StatLogger<S, T> implements CellEventHandler<S, T> {
    @Override
    public final void handleCell(MultiLineTableCell cell) {
        DeltaTableCell.setDeltaText(cell, StatusCellStyle.STAT);
    }
}
