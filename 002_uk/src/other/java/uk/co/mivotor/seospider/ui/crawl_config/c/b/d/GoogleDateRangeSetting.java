/*
 * Date range setting for a Google service that edits the passed GoogleDateRangeConfig through a
 * relative-range selector and two DatePickers. Choosing a relative range stores it and, when
 * dateRange.id() is true, copies that range's dates into the pickers. Editing a picker by hand
 * stores the date and moves the selector to CUSTOM. DateRangeValidator watches the pickers, and
 * saving copies the range and dates into the configuration reached from gsc only when the
 * validator reports enabled.
 */
package uk.co.mivotor.seospider.ui.crawl_config.c.b.d;

import java.util.Arrays;

import javafx.scene.Node;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.google.GoogleDateRangeConfig;
import seo.spider.config.google.GoogleRelativeDateRange;

import uk.co.mivotor.utils.V.a.id1575318163;
import uk.co.mivotor.utils.V.a.id762949364;

/**
 * Date range setting for a Google service.
 * Copies the edited date range into the saved configuration when the range is valid.
 */
public final class GoogleDateRangeSetting extends AbstractGoogleSetting {
    /**
     * Reached through a chain of calls on gsc.id1986286646(); it is the save target, while
     * dateRange holds the edits.
     */
    private final GoogleDateRangeConfig savedConfig;
    private final GoogleDateRangeConfig dateRange;
    private final id1575318163<GoogleRelativeDateRange> rangeSelector;
    final DatePicker startPicker;
    final DatePicker endPicker;
    private final DateRangeValidator dateRangeValidator;

    public GoogleDateRangeSetting(id1491090013 gsc, GoogleDateRangeConfig dateRange) {
        super(gsc, "configuration.apis.date_range.text", uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.apis.date_range.intro", gsc.id142006137()));
        savedConfig = gsc.id1986286646()
                         .id185793919()
                         .id2070281971()
                         .id234677204();
        this.dateRange = dateRange;
        // Every GoogleRelativeDateRange value is offered, labelled by its id1986286646 method; the
        // selector starts at the config's stored range and calls onRangeChanged.
        rangeSelector = new id1575318163<>(Arrays.asList(GoogleRelativeDateRange.values()), GoogleRelativeDateRange::id1986286646);
        rangeSelector.id1986286646("google_service_config_date_range");
        rangeSelector.id1986286646(GoogleRelativeDateRange.id());
        rangeSelector.id1986286646(this.dateRange.id406866189());
        rangeSelector.id1986286646(this::onRangeChanged);
        // Any change to the selector's id() observable also calls id1310657467.
        rangeSelector.id().addListener((ob) -> id1310657467());
        startPicker = id762949364.id1986286646(this.dateRange.id1986286646());
        startPicker.setId("google_service_config_start_date");
        startPicker.setShowWeekNumbers(false);
        endPicker = id762949364.id1986286646(this.dateRange.id142006137());
        endPicker.setId("google_service_config_end_date");
        endPicker.setShowWeekNumbers(false);
        // The validator reads startPicker and endPicker in its constructor, so it must be created
        // after both pickers.
        dateRangeValidator = new DateRangeValidator(this);
        // Handlers are installed before updateDates, which removes and reinstalls them around its
        // own picker updates.
        setUserEditHandlers();
        updateDates();
    }

    @Override
    public final Node id1491090013() {
        GridPane grid = id762949364.id1986286646(10);
        grid.addRow(0, new Label(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.apis.date_range.range")), rangeSelector.id1986286646());
        grid.addRow(1, new Label(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.apis.date_range.start")), startPicker);
        grid.addRow(2, new Label(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.apis.date_range.end")), endPicker, dateRangeValidator.getNode());
        return grid;
    }

    @Override
    protected final void id1986286646(SpiderConfigPersistableState saveState) {
        // When the validator is not enabled nothing is written, so an invalid range leaves the
        // saved values as they were.
        if (dateRangeValidator.isEnabled()) {
            savedConfig.id1986286646(dateRange.id406866189());
            savedConfig.id1986286646(dateRange.id1986286646());
            savedConfig.id142006137(dateRange.id142006137());
        }
    }

    private void onRangeChanged(GoogleRelativeDateRange relativeDateRange) {
        dateRange.id1986286646(relativeDateRange);
        updateDates();
    }

    private void updateDates() {
        // When dateRange.id() is false the pickers keep the dates already in the config.
        if (dateRange.id()) {
            loadDatesFromConfig();
        }
    }

    private void loadDatesFromConfig() {
        // Handlers are removed first because setValue on a DatePicker fires its action. Without
        // this, setting a relative range's dates would move the selector straight to CUSTOM.
        clearEditHandlers();
        startPicker.setValue(dateRange.id406866189().id185793919());
        endPicker.setValue(dateRange.id406866189().id406866189());
        setUserEditHandlers();
        // The picker values are then written back into dateRange as its start and end.
        dateRange.id1986286646(startPicker.getValue());
        dateRange.id142006137(endPicker.getValue());
    }

    private void setUserEditHandlers() {
        // A hand-edited start is stored and the selector is moved to CUSTOM; the end picker below
        // does the same for the end date.
        startPicker.setOnAction(event -> {
            dateRange.id1986286646(startPicker.getValue());
            rangeSelector.id1986286646(GoogleRelativeDateRange.CUSTOM);
        });
        endPicker.setOnAction(event -> {
            dateRange.id142006137(endPicker.getValue());
            rangeSelector.id1986286646(GoogleRelativeDateRange.CUSTOM);
        });
    }

    private void clearEditHandlers() {
        startPicker.setOnAction(null);
        endPicker.setOnAction(null);
    }
}
