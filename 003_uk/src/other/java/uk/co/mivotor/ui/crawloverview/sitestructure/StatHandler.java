/*
 * Decorates multi-line tree table cells through DeltaTableCell.setDeltaText with the STAT style,
 * the counterpart of IssueHandler's ISSUE style.
 */
package uk.co.mivotor.ui.crawloverview.sitestructure;

import uk.co.mivotor.utils.V.table.MultiLineTreeTableCell;
import uk.co.mivotor.utils.V.table.TreeCellDecorator;

import seo.spider.seoelements.StatusCellStyle;

public final class StatHandler<S, T> implements TreeCellDecorator<S, T> {
    @Override
    public final void decorate(final MultiLineTreeTableCell cell) {
        uk.co.mivotor.ui.crawloverview.DeltaTableCell.setDeltaText(cell, StatusCellStyle.STAT);
    }
}
