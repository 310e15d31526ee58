/*
 * Draws a history run's status in a table column as a coloured glyph with a tooltip. The cell
 * ignores its own String item and reads the HistoryRun from the table row instead. updateItem
 * clears the cell, chooses the glyph, style class and tooltip from the run's status through
 * setStatus, and then ties the glyph's "focused" pseudo-class to the row's selection. The glyph
 * field links these two steps: setStatus replaces it, and the selection listener reads it.
 */
package uk.co.mivotor.seospider.scheduler.edit;

import java.util.Optional;

import javafx.beans.value.ChangeListener;
import javafx.css.PseudoClass;
import javafx.scene.control.Cell;
import javafx.scene.control.TableCell;

import org.controlsfx.glyphfont.FontAwesome;
import org.controlsfx.glyphfont.Glyph;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.scheduler.history.HistoryRun;
import uk.co.mivotor.seospider.scheduler.history.RunStatus;
import uk.co.mivotor.utils.ui.controls.Controls;
import uk.co.mivotor.utils.glyph.FontAwesomeGlyphs;

/**
 * A {@link TableCell} that displays icons relevant to {@link HistoryRun}s..
 */
final class StatusCell extends TableCell<HistoryRun, String> {

    /**
     * The current status glyph.
     */
    private Glyph glyph;

    /** Listener that applies the focus-related pseudo-class. */
    private ChangeListener<Boolean> focusListener;

    /**
     * Sets the cell status.
     *
     * @param icon    The {@link Glyph} to use.
     * @param cssClass The class to select the colour.
     * @param tip     The tooltip to show.
     */
    private void setStatus(final FontAwesome.Glyph icon, final String cssClass, final String tip) {
        // A new glyph is created on every call, and the field is replaced so the focus listener
        // styles the glyph that is currently shown.
        glyph = FontAwesomeGlyphs.glyph(icon);
        glyph.setVisible(true);
        glyph.setId("sd-glyph");
        glyph.getStyleClass().add(cssClass);
        setGraphic(glyph);
        setTooltip(Controls.createTooltip(tip, 400));
    }

    @Override
    protected void updateItem(final String value, final boolean empty) {
        super.updateItem(value, empty);

        // Everything is reset first, so a reused cell shows nothing from its previous run when the
        // row is empty or has no item.
        setText(null);
        setId(null);
        setGraphic(null);
        setTooltip(null);
        // The status comes from the row's HistoryRun, not from the value parameter; a missing row
        // or row item leaves the cell blank.
        Optional.ofNullable(this.getTableRow()).map(Cell::getItem).ifPresent(run -> {
            final RunStatus status = run.getStatus();

            if (RunStatus.IN_PROGRESS == status) {
                setStatus(FontAwesome.Glyph.SPINNER, "info", Messages.get("scheduling.history.column.status.tooltip.inprogress"));
            } else if (RunStatus.ERROR == status) {
                // The run's error reason is placed into the error tooltip text.
                final String errorMessage = Messages.get("scheduling.history.column.status.tooltip.error", run.getErrorReason());
                setStatus(FontAwesome.Glyph.TIMES, "error", errorMessage);
            } else if (RunStatus.WARNING == status) {
                final String firstWarning = Messages.get("scheduling.history.column.status.tooltip.warning", run.getFirstWarning());
                setStatus(FontAwesome.Glyph.WARNING, "warning", firstWarning);
            } else {
                setStatus(FontAwesome.Glyph.CHECK, "success", Messages.get("scheduling.history.column.status.tooltip.success"));
            }

            // This is how we apply the focus
            if (focusListener != null) {
                // The old listener is removed before a new one is added, so repeated updates of
                // the same row do not stack listeners on its selected property.
                this.getTableRow().selectedProperty().removeListener(focusListener);
            }
            // The pseudo-class changes only when the selection changes; the row's selection state
            // at the moment the listener is attached is not applied.
            focusListener = (ob, oldVal, newVal) -> 
                    glyph.pseudoClassStateChanged(PseudoClass.getPseudoClass("focused"), newVal);
            this.getTableRow().selectedProperty().addListener(focusListener);
        });
    }
}
