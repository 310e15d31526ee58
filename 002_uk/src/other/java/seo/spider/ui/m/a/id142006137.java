/*
 * Picks a severity icon for a tree table cell from its row's item and shows it to the right of the
 * text, or clears the graphic when no severity applies. A cell also keeps one selection listener
 * that mirrors its selected state onto the icon's focused pseudo-class, and that listener is
 * replaced on every call.
 */
package seo.spider.ui.m.a;

import javafx.beans.value.ChangeListener;
import javafx.css.PseudoClass;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.TreeTableCell;

import org.controlsfx.glyphfont.Glyph;

import uk.co.mivotor.seospider.structured.data.d.c.id2070281971;
import uk.co.mivotor.utils.V.j.id990626564;

/**
 * Create severity icons for the details column
 */
final class id142006137 implements id990626564<uk.co.mivotor.seospider.structured.data.a.id142006137, String>
{
    // Pseudo class to detect whether row is currently selected
    private static PseudoClass FOCUSED = PseudoClass.getPseudoClass("focused");

    // Key under which a cell keeps its current selection listener
    private static final Object SELECTED_LISTENER = new Object();


    @Override
    public void id1986286646(final uk.co.mivotor.utils.V.j.id896187477 cell)
    {
        // The cast assumes the cell is a TreeTableCell, and the item is read from the row rather
        // than from the cell value.
        final TreeTableCell<?, ?> tableCell = (TreeTableCell<?, ?>) cell;
        final uk.co.mivotor.seospider.structured.data.a.id142006137 result =
            (uk.co.mivotor.seospider.structured.data.a.id142006137) tableCell.getTableRow().getItem();
        id2070281971 severity = null;

        // The order decides the result: with id234677204() true, any entry of id995128248()
        // matching id247932021 gives ERROR, else any matching id499292051 gives WARNING, else
        // INFO. With only id2017611188() true it is INFO, and a null item or neither flag leaves
        // severity null.
        if (result != null)
        {
            if (result.id234677204())
            {
                final boolean errors = result.id995128248().stream()
                                             .anyMatch(uk.co.mivotor.seospider.structured.data.d.c.id185793919::id247932021);

                if (errors)
                {
                    severity = id2070281971.ERROR;
                }
                else
                {
                    final boolean warnings = result.id995128248().stream()
                                                   .anyMatch(uk.co.mivotor.seospider.structured.data.d.c.id185793919::id499292051);

                    if (warnings)
                    {
                        severity = id2070281971.WARNING;
                    }
                    else
                    {
                        severity = id2070281971.INFO;
                    }
                }
            }
            else if (result.id2017611188())
            {
                severity = id2070281971.INFO;
            }
        }

        tableCell.setText(tableCell.getText());

        // Cells are reused across rows, so the listener stored by the last call is removed first,
        // even when the new severity is null and no icon will be shown.
        @SuppressWarnings("unchecked")
        final ChangeListener<Boolean> previous = (ChangeListener<Boolean>) tableCell.getProperties().remove(SELECTED_LISTENER);
        if (previous != null)
        {
            tableCell.selectedProperty().removeListener(previous);
        }

        if (severity == null)
        {
            tableCell.setGraphic(null);
        }
        else
        {
            final Glyph icon = uk.co.mivotor.utils.V.e.id.id1986286646(severity.id185793919());
            icon.setId("sd-glyph");
            // The glyph is created fresh on each call, so its style class is always that of the
            // current severity.
            icon.getStyleClass().add(severity.id406866189());

            tableCell.setGraphic(icon);
            tableCell.setContentDisplay(ContentDisplay.RIGHT);
            // The previous listener is removed above, so a reused cell keeps only one listener.
            final ChangeListener<Boolean> listener = (value, wasSelected, isSelected) -> icon.pseudoClassStateChanged(FOCUSED, isSelected);
            // Storing the listener under SELECTED_LISTENER is what lets the next call on this cell
            // find and remove it.
            tableCell.getProperties().put(SELECTED_LISTENER, listener);
            tableCell.selectedProperty().addListener(listener);
        }
    }
}
