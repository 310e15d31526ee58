/*
 * Asks the user for a from date and a to date, prefilled from the configured date range. The
 * header shows the logs' date range shifted by the configured time zone. Picker values are copied
 * into two static fields, which resultFor reads to build the returned range after the dialog
 * closes. Each call overwrites these fields, and the method returns null unless OK was pressed.
 */
package uk.co.mivotor.ui.javafx.h;

import java.time.LocalDate;

import javafx.beans.binding.Bindings;
import javafx.geometry.Pos;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Window;

import uk.co.mivotor.analyser.project.config.DateRangeConfig;
import uk.co.mivotor.utils.utils.DateRange;
import uk.co.mivotor.utils.utils.DateTimeUtils;

public final class DateRangeDialog {

    /**
     * These fields are shared by all calls. The listeners copy only non-null values, so clearing a
     * picker leaves the last date in place.
     */
    private static LocalDate fromDate;
    private static LocalDate toDate;

    public static DateRange showDialog(Window owner, DateRangeConfig config) {
        // This shifted range is used only for the header text; the pickers start from getDateRange
        // instead.
        DateRange range = DateTimeUtils.shiftForwardByOffset(config.getTimeZone(), config.getLogsDateRange());

        Label headerLabel = new Label(
                uk.co.mivotor.ui.a.Translations.translate(
                        "dialog.daterange.headertext",
                        DateTimeUtils.formatDate(range.getStartDate()),
                        DateTimeUtils.formatDate(range.getEndDate())
                )
        );

        VBox content = new VBox(20);

        final DatePicker fromDatePicker = uk.co.mivotor.utils.W.b.FormControls.datePicker(
                config.getDateRange().getStartDate().toLocalDate());
        fromDatePicker.valueProperty().addListener(observable -> {
            LocalDate updatedValue = fromDatePicker.getValue();
            if (updatedValue != null) {
                fromDate = updatedValue;
            }
        });
        // The field is seeded with the starting value here because the listener fires only on
        // later changes.
        fromDate = fromDatePicker.getValue();

        final DatePicker toDatePicker = uk.co.mivotor.utils.W.b.FormControls.datePicker(
                config.getDateRange().getEndDate().toLocalDate());
        toDatePicker.valueProperty()
                .addListener(observable -> {
                    var updatedValue = toDatePicker.getValue();
                    if (updatedValue != null) {
                        toDate = updatedValue;
                    }
                });
        toDate = toDatePicker.getValue();

        HBox picker = new HBox(5, fromDatePicker, new Label("-"), toDatePicker);
        picker.setAlignment(Pos.CENTER);

        content.getChildren().addAll(headerLabel, picker);

        return new uk.co.mivotor.utils.W.d.b.DialogBuilder(
                Alert.AlertType.CONFIRMATION,
                owner,
                uk.co.mivotor.ui.a.Translations.translate("dialog.daterange.title"),
                content
        ).disable(Bindings.createBooleanBinding(
                () -> !dateOf(fromDatePicker).isAfter(dateOf(toDatePicker)),
                fromDatePicker.valueProperty(), fromDatePicker.getEditor().textProperty(),
                toDatePicker.valueProperty(), toDatePicker.getEditor().textProperty()
        )).showAndWait().map(DateRangeDialog::resultFor).orElse(null);
    }

    private static LocalDate dateOf(DatePicker picker) {
        // Typed text takes priority over the committed value, so unconfirmed edits count. When the
        // converter yields null, the picker's value is used instead.
        LocalDate local = picker.getConverter().fromString(picker.getEditor().getText());
        return local != null ? local : picker.getValue();
    }

    private static DateRange resultFor(ButtonType buttonType) {
        DateRange range = null;

        if (buttonType == ButtonType.OK) {
            // This reads the stored fields, which follow only committed picker values, not dateOf.
            // Both dates start at midnight before fullDays adjusts the range.
            range = DateTimeUtils.fullDays(new DateRange(fromDate.atStartOfDay(), toDate.atStartOfDay()));
        }

        return range;
    }
}
