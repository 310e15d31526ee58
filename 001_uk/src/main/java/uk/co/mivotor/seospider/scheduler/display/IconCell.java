/*
 * Shows a task's validation result as a glyph icon in a table cell, a progress spinner for
 * non-empty rows whose value is still null, and nothing for empty rows.
 */
package uk.co.mivotor.seospider.scheduler.display;

import javafx.scene.control.ProgressIndicator;
import javafx.scene.control.TableCell;

import uk.co.mivotor.seospider.scheduler.Task2;
import uk.co.mivotor.utils.bg.controls.ValidationGlyph;
import uk.co.mivotor.utils.utils.ValidationResult;

/**
 * Table cell showing a validation result as an icon.
 */
final class IconCell extends TableCell<Task2, ValidationResult> {

    @Override
    protected void updateItem(ValidationResult item, boolean empty) {
        super.updateItem(item, empty);
        // Cleared first so a reused cell keeps no graphic from an earlier row.
        setText(null);
        setGraphic(null);

        if (!empty && item != null) {
            setGraphic(ValidationGlyph.create(item).getNode());
        } else if (!empty) {
            setGraphic(new ProgressIndicator());
        }
    }
}
