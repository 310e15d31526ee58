package uk.co.mivotor.seospider.ui.crawl_config.google_accounts;

import java.util.Objects;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.bg.controls.ValidationGlyph;

/**
 * Simple date range validator which turns into invalid when start date is chronologically after end date
 * or when either start or end dates are not present.
 */
final class DateRangeValidator {

    private final ValidationGlyph status;

    private final Label messageLabel;

    private DateRangeTab dateRangeTab;

    /**
     * Create a new date range validator.
     *
     * @param displayedConfig tab holding the start and end date pickers
     */
    DateRangeValidator(DateRangeTab displayedConfig) {
        dateRangeTab = Objects.requireNonNull(displayedConfig);
        status = ValidationGlyph.create();
        messageLabel = new Label();
        // Any change to either picker checks the range again, so isValid always follows the
        // current picker values.
        displayedConfig.startPicker.valueProperty().addListener((obs, old, val) -> refresh());
        displayedConfig.endPicker.valueProperty().addListener((obs, old, val) -> refresh());
        refresh();
    }

    /**
     * Create a Node representation.
     *
     * @return created node
     */
    final Node createNode() {
        var root = new HBox(10, status.getNode(), messageLabel);
        root.setAlignment(Pos.CENTER_LEFT);
        return root;
    }

    final boolean isValid() {
        return status.isValid();
    }

    private String getValidationMessage() {
        // An empty string means the range is valid; the checks run in order, so only the first
        // problem is reported.
        var error = "";
        var startDate = dateRangeTab.startPicker.getValue();
        var endDate = dateRangeTab.endPicker.getValue();
        if (startDate == null) {
            error = Messages.translate("configuration.apis.date_range.validation.invalid_start_date");
        } else if (endDate == null) {
            error = Messages.translate("configuration.apis.date_range.validation.invalid_end_date");
        } else if (endDate.isBefore(startDate)) {
            error = Messages.translate("configuration.apis.date_range.validation.invalid_range");
        }
        return error;
    }

    private void refresh() {
        var error = getValidationMessage();
        boolean valid = error.isEmpty();
        if (valid) {
            status.showValid();
        } else {
            status.showError(error);
        }
        // The glyph is enabled only while there is an error.
        status.setEnabled(!valid);
        messageLabel.setText(error);
    }
}
