/*
 * Draws a status glyph in a tree-table cell from the score of the row's item, and keeps the
 * glyph's "focused" pseudo-class in step with the cell's selection. attach runs once per cell and
 * installs a selection listener. updateItem runs on each refresh and swaps in a new glyph, which
 * the listener then acts on. The icon and style class are chosen by exact score value. reset does
 * nothing, so whatever graphic updateItem last set stays until the next update.
 */
package seo.spider.ui;

import java.util.function.Supplier;

import javafx.css.PseudoClass;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.IndexedCell;
import javafx.scene.control.TreeTableCell;

import org.controlsfx.glyphfont.Glyph;

import uk.co.mivotor.utils.ui.cells.CellBehavior;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.icons.IconFont;
import uk.co.mivotor.utils.icons.IconFonts;
import uk.co.mivotor.utils.bg.selection.TableSelection;

/**
 * Keeps no per-cell state: the only field is a static pseudo-class constant, and everything else
 * lives on the cell passed in.
 */
final class LighthouseScoreCell implements CellBehavior {
    private static final PseudoClass FOCUSED_PSEUDO_CLASS = PseudoClass.getPseudoClass("focused");

    @Override
    public final void attach(final IndexedCell cell, final TableSelection selection,
        final Supplier defaultAction) {
        // Other cell types are rejected up front because updateItem casts the same cell to
        // TreeTableCell without checking.
        if (!(cell instanceof TreeTableCell)) {
            throw new IllegalArgumentException("Expected a TreeTableCell but received: " + cell.getClass().getName());
        }
        // The graphic is read when the event fires, so the listener follows whichever glyph
        // updateItem installed last. The null check skips rows where no score left a graphic.
        cell.selectedProperty().addListener((observableValue, oldValue, newVal) -> {
            if (cell.getGraphic() != null) {
                cell.getGraphic().pseudoClassStateChanged(FOCUSED_PSEUDO_CLASS, newVal);
            }
        });
    }

    @Override
    public final void reset(final IndexedCell indexedCell) {
        // Do nothing
    }

    @Override
    public final void updateItem(final Object o, final IndexedCell cell) {
        //cast variables to expected type
        final MetricRow value = (MetricRow) o;
        final IndexedCell indexedCell = cell;
        final TreeTableCell<MetricRow, MetricRow> treeTableCell = (TreeTableCell<MetricRow, MetricRow>) cell;

        // the score is read from the row's item
        final Double latestValue = treeTableCell.getTableRow().getItem().getScore();

        // Cells are re-used, so the text is set again on every update
        treeTableCell.setText(treeTableCell.getText());

        // no score: clear the graphic
        if (latestValue == null) {
            // Returning here leaves the content display as an earlier update set it; only the
            // graphic is cleared.
            treeTableCell.setGraphic(null);
            return;
        }

        final Glyph glyph;

        // Unboxed exact comparisons: 1.5 gives an informative circle, 1.0 a pass check, 0.5 a
        // warning triangle, and every other value falls to fail, so 0.75 or 0.0 both show the fail
        // icon.
        if (latestValue == 1.5) {
            glyph = IconFonts.iconOfFont(Icon.CIRCLE, IconFont.REGULAR);
            glyph.getStyleClass().add("informative");
        } else if (latestValue == 1.0) {
            glyph = IconFonts.iconOf(Icon.CHECK_CIRCLE);
            glyph.getStyleClass().add("pass");
        } else if (latestValue == 0.5) {
            glyph = IconFonts.iconOf(Icon.EXCLAMATION_TRIANGLE);
            glyph.getStyleClass().add("warning");
        } else {
            glyph = IconFonts.iconOf(Icon.EXCLAMATION_CIRCLE);
            glyph.getStyleClass().add("fail");
        }

        // add shared styles
        glyph.getStyleClass().add("lighthouse-glyph");

        // A new glyph is built on each update, so the style classes added above never pile up
        // across reuses of the cell.
        treeTableCell.setGraphic(glyph);
        // Puts the icon left of the text. The focused state is then set once directly because the
        // attach listener only fires on later selection changes.
        treeTableCell.setContentDisplay(ContentDisplay.LEFT);

        // mirror the cell's selection state on the glyph
        glyph.pseudoClassStateChanged(FOCUSED_PSEUDO_CLASS, treeTableCell.isSelected());
    }

}
