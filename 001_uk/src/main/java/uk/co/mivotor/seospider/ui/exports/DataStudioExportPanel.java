package uk.co.mivotor.seospider.ui.exports;

import java.util.List;
import java.util.function.Function;

import javafx.beans.binding.Bindings;
import javafx.beans.value.ChangeListener;
import javafx.geometry.Insets;
import javafx.scene.control.CheckBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.reports.Link;

import uk.co.mivotor.seospider.exports.ExportOptions;
import uk.co.mivotor.seospider.exports.ExportPreset;
import uk.co.mivotor.seospider.exports.ExportProperties;
import uk.co.mivotor.seospider.exports.ExportSelection;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.scheduler.ScheduleValidator;
import uk.co.mivotor.seospider.scheduler.display.CustomSummaryExportColumn;
import uk.co.mivotor.utils.ui.JavaFxIds;
import uk.co.mivotor.utils.bg.controls.ListSelectionBuilder;
import uk.co.mivotor.utils.bg.controls.SelectionView;

/**
 * An {@link ExportPanel} for the Data Studio custom summary export.
 */
public final class DataStudioExportPanel extends ExportPanel {
    private final CheckBox enabledCheckBox = new CheckBox(Messages.translate("exports.export_custom_summary"));
    private final SelectionView<CustomSummaryExportColumn> selectionView;
    private final ExportListStatusIndicator<CustomSummaryExportColumn> selectionBinding;

    private final ExportProperties dataStudioExport;

    /**
     * Initializes a new panel with the export properties and export selection.
     *
     * @param dataStudioExport export properties
     * @param exportSelection the selection controller
     */
    public DataStudioExportPanel(ExportProperties dataStudioExport, ExportSelection exportSelection) {
        super(Messages.translate("exports.data_studio.summary"), exportSelection);
        // Option selection setup.
        final Function<CustomSummaryExportColumn, String> buttonLabelFactory = CustomSummaryExportColumn::getLocalizedName;
        // Starts empty; the real reports are filled in by populateSelection.
        selectionView = new ListSelectionBuilder<CustomSummaryExportColumn>(
                "data_studio_selection_view",
                List.of(),
                List.of(),
                buttonLabelFactory
        ).build();

        // Let the selection view grow with the panel.
        selectionView.getRoot().setPadding(new Insets(10));
        VBox.setVgrow(selectionView.getRoot(), Priority.ALWAYS);

        this.dataStudioExport = dataStudioExport;

        enabledCheckBox.setId(JavaFxIds.fromUserFacingString(enabledCheckBox.getText()));

        // Tracks the selected columns together with the action and checkbox states for status and
        // validation.
        selectionBinding = new ExportListStatusIndicator<>(selectionView.getTargetItems(), exportModel.actionEnabledProperty(), enabledCheckBox.selectedProperty());

        // Populate the selection UI.
        populateSelection(exportSelection.getConfigSupplier().get());
        // Apply the current export preset to our UI.
        applyPreset(dataStudioExport);

        // Listeners are added after the preset is applied.

        // Propagate changed export settings.
        Bindings.bindContent(this.dataStudioExport.getCustomSummaries(), selectionView.getTargetItems());
        this.dataStudioExport.exportCustomSummaryProperty().bind(enabledCheckBox.selectedProperty());
        enabledCheckBox.selectedProperty().addListener((ChangeListener<Boolean>) (observable, oldValue, newValue) -> {
            // Unticking the checkbox also clears the chosen columns.
            setSelectionEnabled(newValue);
        });
        // React to changes in export enablement.
        exportModel.enabledProperty().addListener((observable, oldValue, newValue) -> {
            updateValidity();
        });
    }

    @Override
    public Region createContent2() {
        final var vBox = new VBox(10);
        vBox.getChildren().addAll(enabledCheckBox, selectionView.getRoot(), selectionBinding.getContainer());
        return vBox;
    }

    @Override
    public void onShown() {
        // Reports depend on the current configuration, so the list is rebuilt each time the panel
        // is shown and keeps the current selection.
        populateSelection(exportModel.getConfigSupplier().get());
        super.onShown();
    }

    @Override
    public String getLocalizedName() {
        return Messages.translate("exports.data_studio");
    }

    @Override
    public String getDevName() {
        return "Data Studio";
    }

    /**
     * Apply any data from the preset that this panel hosts.
     *
     * @param exportPreset the preset to apply
     */
    @Override
    public void accept(ExportPreset exportPreset) {
        // The cast assumes every preset given here is also ExportOptions; anything else throws
        // ClassCastException.
        applyPreset((ExportOptions) exportPreset);
    }

    @Override
    void setChildrenDisabled(boolean disabled) {
        // The flag is inverted as in the base class: true means the children are enabled.
        super.setChildrenDisabled(disabled);
        // Keep the selection view in step with the checkbox.
        setSelectionEnabled(enabledCheckBox.isSelected() && !enabledCheckBox.isDisabled());
        if (disabled) {
            // Refresh enablement and validate the selection.
            updateValidity();
            // The custom summary selection is validated only while the panel is enabled.
            bindValue(selectionBinding, ScheduleValidator::validateCustomSummary);
        } else {
            // With the panel disabled, its selection no longer blocks the dialog.
            unbind(selectionBinding);
        }
    }

    /**
     * Updates the available reports given the current SEO Spider configuration.
     *
     * @param state current configuration
     */
    private void populateSelection(SpiderConfigPersistableState state) {
        final List<CustomSummaryExportColumn> reports = Link.reportsFor(state).stream().map(report -> new CustomSummaryExportColumn(report.getLocalizedName(), report.getDevName())).toList();
        selectionView.setItems(reports, selectionView.getTargetItems());
    }

    /**
     * Sets the panel state with all values held in the {@link ExportOptions}.
     *
     * @param exportPreset the preset to apply
     */
    private void applyPreset(ExportOptions exportPreset) {
        // The checkbox state comes from the preset's split-files flag.
        enabledCheckBox.setSelected(exportPreset.isSplitFiles());
        selectionView.setTargetItems(exportPreset.getCustomSummaries());
    }

    /**
     * Enables or disables the selection view and clears any selected items if disabling.
     *
     * @param selectionEnabled flag to apply to this component
     */
    private void setSelectionEnabled(boolean selectionEnabled) {
        selectionView.getRoot().setDisable(!selectionEnabled);
        if (!selectionEnabled) {
            // Clear users selection when disabled.
            selectionView.getTargetItems().clear();
        }
    }

    /**
     * Reflect changed export enablement.
     */
    private void updateValidity() {
        if (!exportModel.isEnabled()) {
            // Unticking clears the selection through the checkbox listener.
            enabledCheckBox.setSelected(false);
            enabledCheckBox.setDisable(true);
            selectionView.getRoot().setDisable(true);
        } else {
            enabledCheckBox.setDisable(false);
            // Re-enabling the checkbox does not enable the view unless it is still ticked.
            if (enabledCheckBox.isSelected()) {
                selectionView.getRoot().setDisable(false);
            }
        }
    }
}
