/*
 * Builds a word-wrapping tooltip from the cell's text at the moment of the call and sets it on
 * that cell; the tooltip is capped at 600 by 200 pixels.
 */
package seo.spider.ui.structureddata;

import javafx.scene.control.IndexedCell;
import javafx.scene.control.Tooltip;

import uk.co.mivotor.utils.bg.controls.ControlFactory;

final class CellTooltips {
    static void install(IndexedCell<?> cell) {
        String text = cell.getText();
        Tooltip tooltip = ControlFactory.tooltip(text, 400.0);
        tooltip.setWrapText(true);
        tooltip.setMaxSize(600.0, 200.0);
        cell.setTooltip(tooltip);
    }
}
