/*
 * Checks the owning tab's start and end pickers and shows the outcome as an icon and a message in
 * one row. Listeners on both picker values rerun the check on every change. The constructor also
 * runs it once, so the first state is shown before any edit. The tab calls isValid before copying
 * dates on state load.
 */
package uk.co.mivotor.seospider.ui.crawl_config.google;

import java.time.LocalDate;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.ui.controls.ValidationIndicator;

final class DateRangeValidator {

    private final ValidationIndicator statusIcon;
    private final Label messageLabel;
    private DateRangeTab owner;

    DateRangeValidator(DateRangeTab owner) {
        this.owner = owner;
        this.statusIcon = ValidationIndicator.createValid();
        this.messageLabel = new Label();
        owner.startPicker.valueProperty().addListener((observable, oldValue, newValue) -> this.updateValidation());
        owner.endPicker.valueProperty().addListener((observable, oldValue, newValue) -> this.updateValidation());
        this.updateValidation();
    }

    final Node getRow() {
        HBox box;
        (box = new HBox(10, this.statusIcon.getNode(), this.messageLabel)).setAlignment(Pos.CENTER_LEFT);
        return box;
    }

    final boolean isValid() {
        return this.statusIcon.isValid();
    }

    /**
     * Checks run in order and the first failure wins: missing start, then missing end, then end
     * before start. For example, a start on the 10th and an end on the 1st gives the invalid range
     * message. Equal dates pass.
     */
    private String getValidationMessage() {
        String message = "";
        LocalDate startDate = this.owner.startPicker.getValue();
        LocalDate endDate = this.owner.endPicker.getValue();
        if (startDate == null) {
            message = Messages.get("configuration.apis.date_range.validation.invalid_start_date");
        } else if (endDate == null) {
            message = Messages.get("configuration.apis.date_range.validation.invalid_end_date");
        } else if (endDate.isBefore(startDate)) {
            message = Messages.get("configuration.apis.date_range.validation.invalid_range");
        }

        return message;
    }

    private void updateValidation() {
        String message;
        boolean empty;
        // An empty message means every check passed.
        if ((empty = (message = this.getValidationMessage()).isEmpty())) {
            this.statusIcon.showValid();
        } else {
            this.statusIcon.showError(message);
        }

        // The icon is hidden when valid and shown only with an error; the label is cleared by the
        // empty message.
        this.statusIcon.setVisible(!empty);
        this.messageLabel.setText(message);
    }
}
