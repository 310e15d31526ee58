/*
 * Gives each handled multi-line cell a tooltip that holds the cell's current text.
 */
package seo.spider.ui.structureddata;

import uk.co.mivotor.utils.V.table.CellEventHandler;
import uk.co.mivotor.utils.V.table.MultiLineTableCell;

final class TextCellUpdater<T> implements CellEventHandler<T, String> {
    @Override
    public final void handleCell(MultiLineTableCell c) {
        CellTooltips.install(c);
    }
}
