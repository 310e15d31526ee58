package seo.spider.ui.m.a;

import javafx.css.PseudoClass;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.TableCell;

import org.controlsfx.glyphfont.Glyph;

import uk.co.mivotor.seospider.structured.data.issues.Severity;
import uk.co.mivotor.utils.V.table.CellEventHandler;

/**
 * Cell factory for use with a {@link javafx.scene.control.TableView} to allow us to use glyphs if required.
 *
 * @param <S> a {@link S}
 */
final class StructuredDataGlyphCell<S> implements CellEventHandler<S, Severity> {

    private static PseudoClass FOCUSED_PSEUDO_CLASS = PseudoClass.getPseudoClass("focused");

    @Override
    @SuppressWarnings("Duplicates")
    public final void id1986286646(final uk.co.mivotor.utils.V.j.id1491090013<S, Severity> cell) {
        // Assumes every cell passed in is a TableCell; any other kind throws ClassCastException.
        final TableCell<S, Severity> tableCell = (TableCell<S, Severity>) cell;

        Severity sdItem = tableCell.getItem();

        // Sets the text back to its current value, so only the graphic depends on the item.
        tableCell.setText(tableCell.getText());
        if (sdItem == null) {
            tableCell.setGraphic(null);
        } else {
            final Glyph glyph = uk.co.mivotor.utils.icons.IconFactory.id1986286646(sdItem.id185793919());
            glyph.setId("sd-glyph");
            // Each item adds its own style class to the glyph so CSS can style it.
            glyph.getStyleClass().add(sdItem.id406866189());

            // use the glyph as the display icon in the cell
            tableCell.setGraphic(glyph);
            // The glyph is placed to the right of the text.
            tableCell.setContentDisplay(ContentDisplay.RIGHT);

            // pass selected state in as pseudo class
            tableCell.selectedProperty().addListener((ov, oldValue, newValue) ->
                glyph.pseudoClassStateChanged(FOCUSED_PSEUDO_CLASS, newValue));
        }
    }
}
