/*
 * Decorates a tree-table cell with a status glyph chosen from its row's PageSpeedEntry score, and
 * keeps that glyph's "focused" pseudo-class in step with the cell's selection. Each decorate call
 * first detaches the selection listener that an earlier call stored under a private key in the
 * cell's properties map. It then either clears the graphic for a null score, or builds a styled
 * glyph and stores and registers a fresh listener for it.
 */
package seo.spider.ui;

import javafx.beans.value.ChangeListener;
import javafx.css.PseudoClass;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.TreeTableCell;

import org.controlsfx.glyphfont.Glyph;

import uk.co.mivotor.utils.glyph.FontFace;
import uk.co.mivotor.utils.glyph.GlyphFonts;
import uk.co.mivotor.utils.glyph.Icon;
import uk.co.mivotor.utils.V.table.MultiLineTreeTableCell;
import uk.co.mivotor.utils.V.table.TreeCellDecorator;

/**
 * Puts a status glyph to the left of the cell text, chosen from the row entry's score.
 */
final class LighthouseScoreCell implements TreeCellDecorator<PageSpeedEntry, String> {
    private static final PseudoClass focusedPseudoClass = PseudoClass.getPseudoClass("focused");
    /**
     * Matched by identity, so this key cannot clash with any other entry in a cell's properties
     * map.
     */
    private static final Object SELECTION_LISTENER_KEY = new Object();

    @Override
    public final void decorate(MultiLineTreeTableCell multiLineCell) {
        TreeTableCell tableCell = (TreeTableCell) multiLineCell;
        // The row item must be a PageSpeedEntry, or this cast throws.
        PageSpeedEntry entry = (PageSpeedEntry) tableCell.getTableRow().getItem();
        Double score = entry.getScore();
        tableCell.setText(tableCell.getText());
        // Cells are reused for other rows, so the old listener is removed even when the new score
        // is null; otherwise it would keep updating a glyph the cell no longer shows.
        Object previousListener = tableCell.getProperties().remove(SELECTION_LISTENER_KEY);
        if (previousListener != null) {
            tableCell.selectedProperty().removeListener((ChangeListener<Boolean>) previousListener);
        }
        if (score == null) {
            tableCell.setGraphic(null);
        } else {
            Glyph glyph;
            // Scores are matched exactly: 1.5 is informative, 1.0 is pass and 0.5 is warning. Any
            // other non-null value, 0 included, shows as fail.
            if (score == 1.5D) {
                glyph = GlyphFonts.glyph(Icon.CIRCLE, FontFace.REGULAR);
                glyph.getStyleClass().add("informative");
            } else if (score == 1.0D) {
                glyph = GlyphFonts.glyph(Icon.CHECK_CIRCLE);
                glyph.getStyleClass().add("pass");
            } else if (score == 0.5D) {
                glyph = GlyphFonts.glyph(Icon.EXCLAMATION_TRIANGLE);
                glyph.getStyleClass().add("warning");
            } else {
                glyph = GlyphFonts.glyph(Icon.EXCLAMATION_CIRCLE);
                glyph.getStyleClass().add("fail");
            }

            // Added to every glyph alongside its status class, so CSS can style all of them
            // together.
            glyph.getStyleClass().add("lighthouse-glyph");
            tableCell.setGraphic(glyph);
            tableCell.setContentDisplay(ContentDisplay.LEFT);
            // The glyph's "focused" pseudo-class follows the cell's selection, so CSS can restyle
            // it on selected rows.
            ChangeListener<Boolean> selectionListener = (observable, oldValue, newValue) -> {
                glyph.pseudoClassStateChanged(focusedPseudoClass, newValue);
            };
            tableCell.getProperties().put(SELECTION_LISTENER_KEY, selectionListener);
            tableCell.selectedProperty().addListener(selectionListener);
        }

    }
}
