/*
 * Draws the history table's status column from the whole row entry, not from the cell's own String
 * value, which is always null. Each update clears the cell, and then, if the cell's row has an
 * entry, chooses one of four icon, style-class and tooltip sets by the entry's status. It also
 * links the icon's "focused" pseudo-class to whether the row is selected.
 */
package uk.co.mivotor.seospider.scheduler.c;

import java.util.Optional;

import javafx.beans.value.ChangeListener;
import javafx.css.PseudoClass;
import javafx.scene.control.Cell;
import javafx.scene.control.TableCell;

import org.controlsfx.glyphfont.FontAwesome;
import org.controlsfx.glyphfont.Glyph;

import uk.co.mivotor.seospider.scheduler.history.id;
import uk.co.mivotor.seospider.scheduler.history.id234677204;
import uk.co.mivotor.seospider.w.id1986286646;

final class StatusCell extends TableCell<id, String> {

    /**
     * Replaced by setStatus on every update; the listener reads this field, so it always acts on
     * the latest glyph.
     */
    private Glyph glyph;
    private ChangeListener<Boolean> focusListener;

    /**
     * Builds a new glyph on every call, with the style class that sets its colour and a tooltip
     * made from the text and the value 400.
     */
    private void setStatus(final FontAwesome.Glyph icon, final String styleClass, final String toolTipText) {
        this.glyph = uk.co.mivotor.utils.V.e.id.id1986286646(icon);
        this.glyph.setVisible(true);
        this.glyph.setId("sd-glyph");
        this.glyph.getStyleClass().add(styleClass);
        setGraphic(this.glyph);
        setTooltip(uk.co.mivotor.utils.V.a.id762949364.id1986286646(toolTipText, 400));
    }

    @Override
    protected final void updateItem(final String item, final boolean empty) {
        super.updateItem(item, empty);
        // Cells are reused, so all four are cleared first; an empty row has no entry, the Optional
        // below is then empty, and the cell stays blank.
        setText(null);
        setId(null);
        setGraphic(null);
        setTooltip(null);
        Optional.ofNullable(getTableRow())
                .map(Cell::getItem)
                .ifPresent(i -> {
                    final id234677204 status = i.id1986286646();
                    // The ERROR and WARNING tooltips add a value taken from the entry to the
                    // message; the other two use fixed text.
                    if (id234677204.IN_PROGRESS == status) {
                        setStatus(FontAwesome.Glyph.SPINNER, "info",
                                id1986286646.id1986286646("scheduling.history.column.status.tooltip.inprogress"));
                    } else if (id234677204.ERROR == status) {
                        final String tooltipText = id1986286646.id1986286646(
                                "scheduling.history.column.status.tooltip.error", i.id247932021());
                        setStatus(FontAwesome.Glyph.TIMES, "error", tooltipText);
                    } else if (id234677204.WARNING == status) {
                        final String tooltipText = id1986286646.id1986286646(
                                "scheduling.history.column.status.tooltip.warning", i.id499292051());
                        setStatus(FontAwesome.Glyph.WARNING, "warning", tooltipText);
                    } else {
                        setStatus(FontAwesome.Glyph.CHECK, "success",
                                id1986286646.id1986286646("scheduling.history.column.status.tooltip.success"));
                    }

                    // Removing the earlier listener before adding a new one keeps listeners from
                    // piling up on the row, since this runs on every update.
                    if (focusListener != null) {
                        getTableRow().selectedProperty().removeListener(focusListener);
                    }
                    focusListener = (observable, oldValue, newValue) ->
                        glyph.pseudoClassStateChanged(PseudoClass.getPseudoClass("focused"), newValue);
                    getTableRow().selectedProperty().addListener(focusListener);
                });
    }
}
