/*
 * Chooses a severity glyph for a tree-table cell from the row's Node2 item and shows it to the
 * right of the cell text. Facts on the node pick the most severe level. An expanded node without
 * facts gets an info glyph. Any other row, including an empty one, has its graphic removed.
 */
package seo.spider.ui.structureddata;

import javafx.css.PseudoClass;
import javafx.scene.control.ContentDisplay;

import org.controlsfx.glyphfont.Glyph;

import uk.co.mivotor.seospider.structured.data.node.Node2;
import uk.co.mivotor.seospider.structured.data.issues.Requirement;
import uk.co.mivotor.seospider.structured.data.issues.Severity;
import uk.co.mivotor.utils.icons.IconFactory;
import uk.co.mivotor.utils.V.table.MultiLineTreeTableCell;
import uk.co.mivotor.utils.V.table.TreeCellDecorator;

final class IssueGlyphCell2 implements TreeCellDecorator<Node2, String> {

    private static PseudoClass FOCUSED_PSEUDO_CLASS = PseudoClass.getPseudoClass("focused");

    @Override
    public void decorate(final MultiLineTreeTableCell<Node2, String> cell) {
        final Node2 node2 = cell.getTableRow().getItem();
        final Severity severity;
        // Error outranks warning, which outranks info. For example, facts holding one warning and
        // one error yield ERROR. Facts with neither errors nor warnings still yield INFO.
        if (node2 != null && node2.hasFacts()) {
            if (node2.getFacts().stream().anyMatch(Requirement::isError)) {
                severity = Severity.ERROR;
            } else if (node2.getFacts().stream().anyMatch(Requirement::isWarning)) {
                severity = Severity.WARNING;
            } else {
                severity = Severity.INFO;
            }
        } else if (node2 != null && node2.isExpanded() ) {
            // An expanded node with no facts of its own still gets the info glyph.
            severity = Severity.INFO;
        } else {
            severity = null;
        }

        cell.setText(cell.getText());

        if (severity == null) {
            // Cells are reused across rows, so the graphic is cleared explicitly; otherwise a
            // glyph from a previously shown row would stay.
            cell.setGraphic(null);
        } else {
            final Glyph node = IconFactory.createIcon(severity.getIcon());
            // The fixed id plus the severity's CSS class let the stylesheet colour the glyph per
            // severity.
            node.setId("sd-glyph");
            node.getStyleClass().add(severity.getCssClass());
            cell.setGraphic(node);
            cell.setContentDisplay(ContentDisplay.RIGHT);

            // Mirrors the cell's selection onto the glyph's "focused" pseudo-class, so CSS can
            // restyle the glyph while its row is selected.
            cell.selectedProperty().addListener((observable, oldValue, newValue) -> node.pseudoClassStateChanged(FOCUSED_PSEUDO_CLASS, newValue));
        }
    }
}
