package seo.spider.ui;

import javafx.scene.control.ContentDisplay;
import javafx.scene.control.IndexedCell;
import javafx.scene.paint.Color;

import org.controlsfx.glyphfont.FontAwesome;
import org.controlsfx.glyphfont.Glyph;

import uk.co.mivotor.utils.icons.IconFactory;
import uk.co.mivotor.utils.ui.ColorUtils;
import uk.co.mivotor.utils.ui.cells.CellBehavior;

/**
 * Name cell of the PageSpeed tree: a dot before the name rates the row's score as good (0.9 and
 * above), needs improvement (0.5 and above) or poor. Rows without a score get no dot.
 */
final class TreeCellDecorator implements CellBehavior<MetricRow, String> {

    @Override
    public void updateItem(MetricRow item, IndexedCell<String> cell) {
        // Cells are reused for other rows, so a row without a score must drop the old graphic.
        if (item == null || item.getScore() == null) {
            cell.setGraphic(null);
            return;
        }
        Glyph dot = IconFactory.createIcon(FontAwesome.Glyph.CIRCLE);
        dot.setColor(colorFor(item.getScore()));
        cell.setGraphic(dot);
        cell.setContentDisplay(ContentDisplay.LEFT);
    }

    @Override
    public void reset(IndexedCell<String> cell) {
        cell.setGraphic(null);
    }

    private static Color colorFor(double score) {
        if (score >= 0.9) {
            return ColorUtils.RESPONSE_CODE_SUCCESS;
        } else if (score >= 0.5) {
            return ColorUtils.ORANGE;
        }
        return ColorUtils.RESPONSE_CODE_SERVER_ERROR;
    }
}
