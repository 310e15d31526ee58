/*
 * Cell callback for string columns that adds a wrapping text tooltip to each cell through
 * CellTooltips.install.
 */
package seo.spider.ui.m.a;

import seo.spider.ui.structureddata.CellTooltips;

final class TooltipCallback<T> implements uk.co.mivotor.utils.V.table.CellEventHandler<T, String> {
    @Override
    public final void id1986286646(final uk.co.mivotor.utils.V.j.id1491090013 cell) {
        CellTooltips.install(cell);
    }
}
