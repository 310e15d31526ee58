package seo.spider.ui.structureddata;

import javafx.beans.value.ChangeListener;
import javafx.css.PseudoClass;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.TableCell;

import org.controlsfx.glyphfont.Glyph;

import uk.co.mivotor.seospider.structured.data.issues.Severity;
import uk.co.mivotor.utils.icons.IconFactory;
import javafx.scene.control.IndexedCell;

import uk.co.mivotor.utils.ui.cells.CellBehavior;

/**
 * Shows the severity icon to the right of the cell text and marks the icon focused while the cell
 * is selected.
 */
final class IssueGlyphCell<S> implements CellBehavior<S, Severity> {
    private static PseudoClass FOCUSED_PSEUDO_CLASS = PseudoClass.getPseudoClass("focused");

    @Override
    public final void updateItem(S item, IndexedCell<Severity> c) {
        TableCell<S, Severity> cell = (TableCell)c;
        Severity issue = (Severity)cell.getItem();
        // Setting the text to itself leaves the text unchanged while the graphic is replaced.
        cell.setText(cell.getText());
        if (issue == null) {
            cell.setGraphic(null);
        } else {
            Glyph glyph = IconFactory.createIcon(issue.getIcon());
            glyph.setId("sd-glyph");
            glyph.getStyleClass().add(issue.getCssClass());
            cell.setGraphic(glyph);
            cell.setContentDisplay(ContentDisplay.RIGHT);
            // Each call replaces the cell's previous listener, so a reused cell keeps only the one
            // for its current glyph.
            ChangeListener<Boolean> listener = (value, oldValue, newValue) -> {
                glyph.pseudoClassStateChanged(FOCUSED_PSEUDO_CLASS, newValue);
            };
            Object previous = cell.getProperties().put("sd-glyph-listener", listener);
            if (previous instanceof ChangeListener) {
                cell.selectedProperty().removeListener((ChangeListener<? super Boolean>) previous);
            }
            cell.selectedProperty().addListener(listener);
        }

    }
}
