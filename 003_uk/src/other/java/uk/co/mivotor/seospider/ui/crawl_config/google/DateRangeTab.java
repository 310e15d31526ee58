/*
 * Builds the date range settings panel for a Google API: a relative range dropdown, start and end
 * date pickers, and a validator row beside the end date. Choosing a range stores it in the date
 * range config. Unless the config then reports a custom range, that range's dates are copied into
 * the pickers and back into the config. Editing a picker by hand writes its date into the config
 * and enables the CUSTOM item in the dropdown. On state load, if the dates are valid, the range
 * and both dates are copied into a second config taken from the crawl context.
 */
package uk.co.mivotor.seospider.ui.crawl_config.google;

import java.time.LocalDate;
import java.util.Arrays;

import javafx.scene.Node;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.google.GoogleDateRangeConfig;
import seo.spider.config.google.GoogleRelativeDateRange;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.ui.controls.Controls;
import uk.co.mivotor.utils.ui.controls.DropdownSelector;

public final class DateRangeTab extends GoogleBaseTab {

    /**
     * Second config, reached through the context's config; it only receives values in
     * onStateLoaded, and only when the validator passes.
     */
    private final GoogleDateRangeConfig stateConfig;
    private final GoogleDateRangeConfig dateRangeConfig;
    private final DropdownSelector<GoogleRelativeDateRange> rangeSelector;
    /**
     * Package-private so DateRangeValidator can listen to and read both pickers.
     */
    final DatePicker startPicker;
    final DatePicker endPicker;
    private final DateRangeValidator validator;

    public DateRangeTab(CrawlConfigSettings config, GoogleDateRangeConfig dateRangeConfig) {
        super(config, "configuration.apis.date_range.text", Messages.get("configuration.apis.date_range.intro", config.getAccountName()));
        this.stateConfig = config.getContext().getConfig().getImagesSitemapConfig().getPerformanceConfig();
        this.dateRangeConfig = dateRangeConfig;

        DropdownSelector<GoogleRelativeDateRange> selector;
        (selector = new DropdownSelector<>(Arrays.asList(GoogleRelativeDateRange.values()), GoogleRelativeDateRange::getLabel)).setId("google_service_config_date_range");
        selector.enableItem(GoogleRelativeDateRange.getDefault());
        selector.enableItem(this.dateRangeConfig.getRelativeRange());
        selector.setOnSelectionChanged(this::onRangeSelected);
        // Any change of the selected item also calls refresh, apart from the onRangeSelected
        // callback.
        selector.selectedProperty().addListener((s) -> this.refresh());
        this.rangeSelector = selector;

        DatePicker startDatePicker;
        (startDatePicker = Controls.datePicker(this.dateRangeConfig.getStartDate())).setId("google_service_config_start_date");
        startDatePicker.setShowWeekNumbers(false);
        this.startPicker = startDatePicker;

        DatePicker endDatePicker;
        (endDatePicker = Controls.datePicker(this.dateRangeConfig.getEndDate())).setId("google_service_config_end_date");
        endDatePicker.setShowWeekNumbers(false);
        this.endPicker = endDatePicker;

        // Must come after both pickers exist, because the validator's constructor adds listeners
        // to their value properties and validates at once.
        this.validator = new DateRangeValidator(this);

        // Custom handlers go on first; syncDatesWithRange then swaps them out around its own
        // picker writes and puts them back.
        this.bindCustomDateActions();
        // For a stored range that is not custom, the pickers end up showing that range's dates
        // rather than the stored start and end dates.
        this.syncDatesWithRange();
    }

    @Override
    public final Node createContent() {
        GridPane pane;
        (pane = Controls.gridWithSpacing(10.0)).addRow(0, new Label(Messages.get("configuration.apis.date_range.range")), this.rangeSelector.getNode());
        pane.addRow(1, new Label(Messages.get("configuration.apis.date_range.start")), this.startPicker);
        // The validation icon and message sit in the same row as the end picker.
        pane.addRow(2, new Label(Messages.get("configuration.apis.date_range.end")), this.endPicker, this.validator.getRow());

        return pane;
    }

    @Override
    protected final void onStateLoaded(SpiderConfigPersistableState state) {
        // Missing dates, or an end before the start, leave the second config unchanged.
        if (this.validator.isValid()) {
            this.stateConfig.setRelativeRange(this.dateRangeConfig.getRelativeRange());
            this.stateConfig.setStartDate(this.dateRangeConfig.getStartDate());
            this.stateConfig.setEndDate(this.dateRangeConfig.getEndDate());
        }
    }

    private void onRangeSelected(GoogleRelativeDateRange range) {
        // The range is stored before syncing, so syncDatesWithRange checks the config as it stands
        // after the new selection.
        this.dateRangeConfig.setRelativeRange(range);
        this.syncDatesWithRange();
    }

    /**
     * The pickers are only rewritten from the range when the config does not report a custom range.
     */
    private void syncDatesWithRange() {
        if (!this.dateRangeConfig.isCustomRange()) {
            this.updateFromConfig();
        }
    }

    private void updateFromConfig() {
        // Handlers are swapped out while the pickers are set, so the selection is not switched to CUSTOM.
        this.bindDefaultDateActions();
        this.startPicker.setValue(this.dateRangeConfig.getRelativeRange().getStartDate());
        this.endPicker.setValue(this.dateRangeConfig.getRelativeRange().getEndDate());
        this.bindCustomDateActions();
        // The config dates are copied back from the pickers after they are set, so the config and
        // what is displayed agree.
        this.dateRangeConfig.setStartDate(this.startPicker.getValue());
        this.dateRangeConfig.setEndDate(this.endPicker.getValue());
    }

    private void bindCustomDateActions() {
        // Any manual edit writes the picker's date straight into the config and enables CUSTOM in
        // the dropdown.
        this.startPicker.setOnAction((ae) -> {
            LocalDate date = this.startPicker.getValue();
            this.dateRangeConfig.setStartDate(date);
            this.rangeSelector.enableItem(GoogleRelativeDateRange.CUSTOM);
        });
        this.endPicker.setOnAction((ae) -> {
            LocalDate date = this.endPicker.getValue();
            this.dateRangeConfig.setEndDate(date);
            this.rangeSelector.enableItem(GoogleRelativeDateRange.CUSTOM);
        });
    }

    /**
     * No-op handlers, installed only while updateFromConfig writes the pickers.
     */
    private void bindDefaultDateActions() {
        this.startPicker.setOnAction((ae) -> {
        });
        this.endPicker.setOnAction((ae) -> {
        });
    }
}
