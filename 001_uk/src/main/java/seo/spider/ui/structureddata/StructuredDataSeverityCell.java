/*
 * Puts a severity glyph into a tree table row's cell, chosen from the row's node: the worst of its
 * own issues, or info for a node that has only types. attach adds a selection listener that flips
 * the glyph's "focused" pseudo-class, and updateItem replaces the glyph on each update, so the
 * listener always styles whichever glyph is current. It accepts only TreeTableCell instances.
 */
package seo.spider.ui.structureddata;

import javafx.css.PseudoClass;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.IndexedCell;
import javafx.scene.control.TreeTableCell;

import org.controlsfx.glyphfont.Glyph;

import java.util.function.Supplier;

import uk.co.mivotor.seospider.structured.data.nodes.StructuredNode;
import uk.co.mivotor.seospider.structured.data.issues.Requirement;
import uk.co.mivotor.seospider.structured.data.issues.Severity;
import uk.co.mivotor.utils.ui.cells.CellBehavior;
import uk.co.mivotor.utils.icons.IconFactory;
import uk.co.mivotor.utils.bg.selection.TableSelection;

final class StructuredDataSeverityCell implements CellBehavior {

    private static PseudoClass focusedPseudoClass;

    static {
        focusedPseudoClass = PseudoClass.getPseudoClass("focused");
    }

    @Override
    public final void attach(IndexedCell indexedCell, TableSelection tableSelection, Supplier supplier) {
        // Other cell kinds are refused up front, because updateItem casts to TreeTableCell and
        // reads the row's item.
        if (!(indexedCell instanceof TreeTableCell)) {
            throw new IllegalArgumentException("Expected a TreeTableCell but received: " + indexedCell.getClass().getName());
        }
        // One listener per cell, added once: selection drives the "focused" pseudo-class of the
        // glyph the cell shows at that time.
        indexedCell.selectedProperty().addListener((observable, oldValue, newValue) -> {
            if (indexedCell.getGraphic() != null) {
                indexedCell.getGraphic().pseudoClassStateChanged(focusedPseudoClass, newValue);
            }
        });
    }

    @Override
    public final void reset(IndexedCell cell) {
    }

    @Override
    public final void updateItem(Object obj, IndexedCell indexedCell) {
        TreeTableCell<StructuredNode, ?> cell = (TreeTableCell<StructuredNode, ?>) indexedCell;
        StructuredNode item = cell.getTableRow().getItem();

        // Example: a node with one warning and one info issue gets WARNING; any error wins over
        // warnings; a node with no issues but some types gets INFO; an empty row or a node with
        // neither stays null.
        Severity severity = null;
        if (item != null) {
            if (item.hasItems()) {
                if (item.getItems()
                        .stream()
                        .anyMatch(Requirement::isError))
                {
                    severity = Severity.ERROR;
                } else if (item.getItems().stream().anyMatch(Requirement::isWarning)) {
                    severity = Severity.WARNING;
                } else {
                    severity = Severity.INFO;
                }
            } else if (item.hasTypes()) {
                severity = Severity.INFO;
            }
        }

        String text = cell.getText();
        cell.setText(text);
        // <no items>
        if (severity == null) {
            cell.setGraphic(null);
            return;
        }

        // Each update makes a new glyph styled by the severity's CSS class and shown to the right
        // of the cell text.
        Glyph glyph;
        (glyph = IconFactory.createIcon(severity.getIcon())).setId("sd-glyph");
        glyph.getStyleClass().add(severity.getCssClass());
        cell.setGraphic(glyph);
        cell.setContentDisplay(ContentDisplay.RIGHT);
    }
}
