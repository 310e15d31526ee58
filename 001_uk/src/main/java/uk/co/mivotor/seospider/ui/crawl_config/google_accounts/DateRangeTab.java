/*
 * Edits a Google date range through a drop-down of relative ranges plus start and end date
 * pickers. All of them write into a working config, which is copied to the persisted config only
 * when the dates pass validation. Choosing a relative range fills both pickers from it, while
 * editing either picker by hand switches the drop-down to CUSTOM. The two paths share the picker
 * action handlers, which are swapped out while the code itself sets the dates so that the two
 * paths do not trigger each other.
 */
package uk.co.mivotor.seospider.ui.crawl_config.google_accounts;

import java.util.Arrays;

import javafx.scene.Node;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.google.GoogleDateRangeConfig;
import seo.spider.config.google.GoogleRelativeDateRange;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.ui.components.DropDown;

/**
 * Date range selector for Google services.
 */  
public final class DateRangeTab extends GoogleServiceTab {

    private final GoogleDateRangeConfig mConfig;

    /**
     * Receives the working values in applyState; it is not touched while the user edits.
     */
    private final GoogleDateRangeConfig mPersistedConfig;

    private final DropDown<GoogleRelativeDateRange> mRangeChooser;

    final DatePicker startPicker;

    final DatePicker endPicker;

    private final DateRangeValidator mValidator;

    /**
     * Create a new date range tab.
     *
     * @param context   abstract account view data
     * @param config    config
     * @param persisted persisted config
     */
    public DateRangeTab(AccountTabContext context, GoogleDateRangeConfig config, GoogleDateRangeConfig persisted) {
        super(context, "configuration.apis.date_range.text",
              Messages.translate("configuration.apis.date_range.intro", context.title()));
        mConfig = config;
        mPersistedConfig = persisted;
        mRangeChooser = new DropDown<>(Arrays.asList(GoogleRelativeDateRange.values()),
                                           GoogleRelativeDateRange::getLocalizedName);
        mRangeChooser.setId("google_service_config_date_range");
        // Separators follow the CUSTOM and LAST_MONTH entries; the configured range is the one shown.
        mRangeChooser.setSeparatorIndexes(GoogleRelativeDateRange.getCustomAndLastMonthOrdinals());
        mRangeChooser.setSelectedItem(mConfig.getRelativeDateRange());
        // Any change to the selected range also calls reset(), including the switch to CUSTOM made
        // by the picker handlers.
        mRangeChooser.setOnAction(this::onRangeSelected);
        mRangeChooser.valueProperty().addListener(o -> reset());
        startPicker = ControlFactory.datePicker(mConfig.getStartDate());
        startPicker.setId("google_service_config_start_date");
        startPicker.setShowWeekNumbers(false);
        endPicker = ControlFactory.datePicker(mConfig.getEndDate());
        endPicker.setId("google_service_config_end_date");
        endPicker.setShowWeekNumbers(false);
        // Built after both pickers exist, since it listens to their value properties, and before
        // refreshCustomRange sets any dates, so it sees them.
        mValidator = new DateRangeValidator(this);
        bindDateActions();
        refreshCustomRange();
    }

    @Override
    public final Node buildContent() {
        var pane = ControlFactory.spacedGridPane(10);
        pane.addRow(0, new Label(Messages.translate("configuration.apis.date_range.range")),
                    mRangeChooser.getNode());
        pane.addRow(1, new Label(Messages.translate("configuration.apis.date_range.start")), startPicker);
        pane.addRow(2, new Label(Messages.translate("configuration.apis.date_range.end")), endPicker,
                    mValidator.createNode());
        return pane;
    }

    @Override
    protected final void applyState(SpiderConfigPersistableState state) {
        // An invalid range, such as a missing date or an end date before the start date, leaves
        // the persisted config as it was.
        if (mValidator.isValid()) {
            mPersistedConfig.setRelativeDateRange(mConfig.getRelativeDateRange());
            mPersistedConfig.setStartDate(mConfig.getBaseStartDate());
            mPersistedConfig.setEndDate(mConfig.getBaseEndDate());
        }
    }

    private void onRangeSelected(GoogleRelativeDateRange range) {
        mConfig.setRelativeDateRange(range);
        refreshCustomRange();
    }

    private void refreshCustomRange() {
        // When the config is not relative, the pickers keep the dates they already hold.
        if (mConfig.isRelative()) {
            applyCustomRange();
        }
    }

    private void applyCustomRange() {
        unbindDateActions();
        startPicker.setValue(mConfig.getRelativeDateRange().getRelativeStartDate());
        endPicker.setValue(mConfig.getRelativeDateRange().getRelativeEndDate());
        bindDateActions();
        // The handlers were no-ops while the dates were set, so the config has to be updated here
        // from the picker values.
        mConfig.setStartDate(startPicker.getValue());
        mConfig.setEndDate(endPicker.getValue());
    }

    private void bindDateActions() {
        startPicker.setOnAction(evt -> {
            mConfig.setStartDate(startPicker.getValue());
            // Picking a start date by hand marks the range as CUSTOM in the drop-down.
            mRangeChooser.setSelectedItem(GoogleRelativeDateRange.CUSTOM);
        });
        endPicker.setOnAction(evt -> {
            mConfig.setEndDate(endPicker.getValue());
            mRangeChooser.setSelectedItem(GoogleRelativeDateRange.CUSTOM);
        });
    }

    // No-op actions, so setting the dates from a relative range does not switch the range to custom.
    private void unbindDateActions() {
        startPicker.setOnAction(evt -> {
        });
        endPicker.setOnAction(evt -> {
        });
    }
}
