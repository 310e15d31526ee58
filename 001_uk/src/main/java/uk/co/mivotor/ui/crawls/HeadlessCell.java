/*
 * Tree-table cell that marks headless rows with a centred check icon and a tooltip; only
 * Boolean.TRUE shows them, while false, null or empty rows clear both the graphic and the tooltip.
 */
package uk.co.mivotor.ui.crawls;

import static uk.co.mivotor.seospider.i18n.Messages.translate;
import static uk.co.mivotor.utils.bg.controls.ControlFactory.tooltip;
import static uk.co.mivotor.utils.icons.IconFonts.iconOf;

import javafx.geometry.Pos;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.TreeTableCell;

import uk.co.mivotor.utils.icons.Icon;

final class HeadlessCell extends TreeTableCell<CrawlTableNodeData, Boolean> {

    HeadlessCell() {
        // Graphic-only display keeps text out of the cell, so only the icon shows.
        setContentDisplay(ContentDisplay.GRAPHIC_ONLY);
        setStyle("-fx-alignment: CENTER;");
        setAlignment(Pos.CENTER);
    }

    @Override
    protected void updateItem(Boolean value, boolean empty) {
        super.updateItem(value, empty);

        if (empty || !Boolean.TRUE.equals(value)) {
            setGraphic(null);
            setTooltip(null);
        } else {
            setGraphic(iconOf(Icon.CHECK));
            setTooltip(tooltip(translate("crawlsdialog.column.headless.tooltip")));
        }
    }
}
