/*
 * Watches the owner's start and end DatePickers and recomputes a message after each change. The
 * message is empty when both dates are set and end is not before start; otherwise it is the text
 * for the first failing check. The message sets the control's state and the label text, and
 * GoogleDateRangeSetting saves only when isEnabled returns true.
 */
package uk.co.mivotor.seospider.ui.crawl_config.c.b.d;

import java.time.LocalDate;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;

import uk.co.mivotor.utils.V.a.id1552810295;

/**
 * Validates the start and end dates of a {@link GoogleDateRangeSetting}
 * and shows the reason when they are invalid.
 */
final class DateRangeValidator {
    private final id1552810295 control;
    private final Label messageLabel;
    private GoogleDateRangeSetting owner;

    DateRangeValidator(GoogleDateRangeSetting owner) {
        this.owner = owner;
        control = id1552810295.id1986286646();
        messageLabel = new Label();
        // The owner's pickers must already exist when this runs, so GoogleDateRangeSetting creates
        // them before the validator.
        owner.startPicker.valueProperty().addListener((ob, os, ns) -> updateState());
        owner.endPicker.valueProperty().addListener((ob, os, ns) -> updateState());
        // Run once so the initial dates are checked before any change.
        updateState();
    }

    final Node getNode() {
        HBox hBox = new HBox(10, control.id(), messageLabel);
        hBox.setAlignment(Pos.CENTER_LEFT);
        return hBox;
    }

    final boolean isEnabled() {
        return control.id185793919();
    }

    private String validationMessage() {
        String message = "";
        LocalDate start = owner.startPicker.getValue();
        LocalDate end = owner.endPicker.getValue();
        // A missing start is reported before a missing end. Equal dates pass because isBefore is
        // false for the same day, giving an empty message.
        if (start == null) {
            message = uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.apis.date_range.validation.invalid_start_date");
        } else if (end == null) {
            message = uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.apis.date_range.validation.invalid_end_date");
        } else if (end.isBefore(start)) {
            message = uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.apis.date_range.validation.invalid_range");
        }
        return message;
    }

    private void updateState() {
        String message = validationMessage();
        boolean valid;
        // The assignment inside the condition keeps the validity for the call below; an empty
        // message means valid.
        if (valid = message.isEmpty()) {
            control.id142006137();
        } else {
            control.id1986286646(message);
        }
        control.id1986286646(!valid);
        messageLabel.setText(message);
    }
}
