/*
 * Cell behaviour for severity columns: a cell holding a Severity shows that severity's icon as a
 * glyph, styled with the severity's CSS class and placed to the right of the cell text. A
 * selection listener, added once per cell in attach, toggles a shared "focused" pseudo-class on
 * whatever glyph the cell shows at that moment. This lets stylesheet rules recolour icons in
 * selected cells. Nothing is undone in reset, because updateItem replaces or clears the graphic on
 * every update.
 */
package seo.spider.ui.structureddata;

import java.util.function.Supplier;

import javafx.css.PseudoClass;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.IndexedCell;
import javafx.scene.control.TableColumnBase;

import org.controlsfx.glyphfont.Glyph;

import uk.co.mivotor.seospider.structured.data.issues.Severity;
import uk.co.mivotor.utils.ui.cells.CellBehavior;
import uk.co.mivotor.utils.icons.IconFactory;
import uk.co.mivotor.utils.bg.selection.TableSelection;

final class GlyphCellFactory<S> implements CellBehavior<S, Severity> {
    private static PseudoClass focusedPseudoClass;

    @Override
    public void attach(IndexedCell<Severity> cell, TableSelection<S> selection, Supplier<TableColumnBase<?, ?>> column) {
        // One listener per cell, added once: selection drives the "focused" pseudo-class of the
        // glyph the cell shows at that time.
        cell.selectedProperty().addListener((observable, oldValue, newValue) -> {
            if (cell.getGraphic() != null) {
                cell.getGraphic().pseudoClassStateChanged(focusedPseudoClass, newValue);
            }
        });
    }

    @Override
    public void updateItem(S item, IndexedCell<Severity> cell) {
        Severity severity = cell.getItem();
        cell.setText(cell.getText());
        // Cells are reused, so an empty cell must drop its graphic or it would keep showing the
        // previous row's icon.
        if (severity == null) {
            cell.setGraphic(null);
            return;
        }
        Glyph glyph = IconFactory.createIcon(severity.getIcon());
        glyph.setId("sd-glyph");
        glyph.getStyleClass().add(severity.getCssClass());
        cell.setGraphic((javafx.scene.Node)glyph);
        cell.setContentDisplay(ContentDisplay.RIGHT);
    }

    @Override
    public void reset(IndexedCell<Severity> cell) {
    }

    static {
        // Looked up once at class load and shared by every cell this behaviour is attached to.
        focusedPseudoClass = PseudoClass.getPseudoClass("focused");
    }
}
