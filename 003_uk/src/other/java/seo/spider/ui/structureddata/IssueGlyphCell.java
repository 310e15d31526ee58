/*
 * Renders a Severity value in a table cell as an icon glyph. The glyph is styled with the
 * severity's CSS class and placed to the right of the text. A null item removes the graphic. A
 * listener added once per cell mirrors the cell's selected state onto the "focused" pseudo-class
 * of whichever glyph the cell holds when the selection changes.
 */
package seo.spider.ui.structureddata;

import javafx.css.PseudoClass;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.TableCell;

import org.controlsfx.glyphfont.Glyph;

import uk.co.mivotor.seospider.structured.data.issues.Severity;
import uk.co.mivotor.utils.icons.IconFactory;
import javafx.scene.control.IndexedCell;
import javafx.scene.control.TableColumnBase;

import java.util.function.Supplier;

import uk.co.mivotor.utils.ui.cells.CellBehavior;
import uk.co.mivotor.utils.bg.selection.TableSelection;

final class IssueGlyphCell<S> implements CellBehavior<S, Severity> {
    /**
     * One pseudo-class instance is shared by every cell.
     */
    private static PseudoClass FOCUSED_PSEUDO_CLASS = PseudoClass.getPseudoClass("focused");

    @Override
    public final void attach(IndexedCell<Severity> cell, TableSelection<S> selection, Supplier<TableColumnBase<?, ?>> column) {
        // One listener per cell, added once: selection drives the "focused" pseudo-class of the
        // glyph the cell shows at that time.
        cell.selectedProperty().addListener((value, oldValue, newValue) -> {
            if (cell.getGraphic() != null) {
                cell.getGraphic().pseudoClassStateChanged(FOCUSED_PSEUDO_CLASS, newValue);
            }
        });
    }

    @Override
    public final void updateItem(S item, IndexedCell<Severity> c) {
        // The cast assumes the cell is a TableCell; any other IndexedCell throws
        // ClassCastException here.
        TableCell<S, Severity> cell = (TableCell)c;
        Severity issue = (Severity)cell.getItem();
        cell.setText(cell.getText());
        if (issue == null) {
            cell.setGraphic(null);
        } else {
            Glyph glyph = IconFactory.createIcon(issue.getIcon());
            // The fixed id and the per-severity style class give stylesheets selectors for the
            // glyph.
            glyph.setId("sd-glyph");
            glyph.getStyleClass().add(issue.getCssClass());
            cell.setGraphic(glyph);
            // RIGHT places the glyph after any text in the cell.
            cell.setContentDisplay(ContentDisplay.RIGHT);
        }

    }
}
