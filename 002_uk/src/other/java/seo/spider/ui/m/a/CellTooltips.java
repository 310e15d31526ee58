package seo.spider.ui.m.a;

import javafx.scene.control.IndexedCell;
import javafx.scene.control.Tooltip;

/**
 * Attaches a wrapping tooltip showing the cell's text to a cell.
 */
final class CellTooltips {

    /**
     * The tooltip text is read once, when this is called, so it only matches the cell if the
     * cell's text is already set.
     */
    static void install(final IndexedCell<?> cell) {
        final Tooltip tooltip = uk.co.mivotor.utils.V.a.id762949364.id1986286646(cell.getText(), 400.0);
        tooltip.setWrapText(true);
        // Wrapping together with a 600 by 200 cap keeps very long cell text from producing an
        // oversized tooltip.
        tooltip.setMaxSize(600.0, 200.0);
        cell.setTooltip(tooltip);
    }

}
