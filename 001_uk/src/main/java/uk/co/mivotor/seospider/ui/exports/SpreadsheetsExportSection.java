/*
 * Lets the user pick which crawl tabs, bulk exports and reports go into spreadsheet exports. Each
 * choice is a `SelectionView`, whose available items come from the `ExportSelection` model and
 * whose chosen (target) items are mirrored into `ExportProperties`. Each view has an
 * `ExportListStatusIndicator` watching its targets, and the indicator's validity also marks the
 * matching tab. `setChildrenDisabled` enables or disables the three views and attaches or detaches
 * the `ScheduleValidator` checks. Presets are applied by rewriting the three target lists, and the
 * settings follow through content bindings.
 */
package uk.co.mivotor.seospider.ui.exports;

import java.util.List;
import java.util.function.Function;

import javafx.beans.binding.Bindings;
import javafx.geometry.Insets;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;

import uk.co.mivotor.seospider.export.tasks.TabFilter;
import uk.co.mivotor.seospider.exports.ExportOptions;
import uk.co.mivotor.seospider.exports.ExportPreset;
import uk.co.mivotor.seospider.exports.ExportProperties;
import uk.co.mivotor.seospider.exports.ExportSelection;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.scheduler.ScheduleValidator;
import uk.co.mivotor.seospider.scheduler.display.FlattenedMenuNode;
import uk.co.mivotor.seospider.ui.TabBuilder;
import uk.co.mivotor.utils.bg.controls.ListSelectionBuilder;
import uk.co.mivotor.utils.bg.controls.SelectionView;

public final class SpreadsheetsExportSection extends ExportPanel {
    private final ExportProperties settings;
    private final SelectionView<TabFilter> tabsView;
    /**
     * These two views can be built in field initialisers, whereas the tabs view needs `model` for
     * its labels and so is created in the constructor.
     */
    private final SelectionView<FlattenedMenuNode> exportsView = createSelectionView("exports_selection_view", FlattenedMenuNode::getLocalizedName);
    private final SelectionView<FlattenedMenuNode> reportsView = createSelectionView("reports_selection_view", FlattenedMenuNode::getLocalizedName);

    private final ExportListStatusIndicator<TabFilter> tabsStatus;
    private final ExportListStatusIndicator<FlattenedMenuNode> exportsStatus;
    private final ExportListStatusIndicator<FlattenedMenuNode> reportsStatus;

    public SpreadsheetsExportSection(final ExportProperties settings, final ExportSelection model) {
        super(Messages.translate("exports.spreadsheets.summary"), model);
        this.settings = settings;
        // The label lambda fetches the model's current config on every call, so tab names follow
        // config changes.
        tabsView = createSelectionView("tabs_slection_view", item -> item.getLocalizedNameFor(model.getConfigSupplier().get()));
        // Each indicator uses the default has-items rule, so an empty selection is never flagged
        // as invalid.
        tabsStatus = new ExportListStatusIndicator<>(tabsView.getTargetItems(), this.exportModel.actionEnabledProperty());
        exportsStatus = new ExportListStatusIndicator<>(exportsView.getTargetItems(), this.exportModel.actionEnabledProperty());
        reportsStatus = new ExportListStatusIndicator<>(reportsView.getTargetItems(), this.exportModel.actionEnabledProperty());
        this.updateValidity();
        this.refreshExports();
        this.refreshReports();
        // Targets are set from the stored settings before the content bindings below:
        // `bindContent` immediately makes each settings list a copy of its target list, so binding
        // first would wipe the stored selections.
        this.applySettings(settings);
        Bindings.bindContent(this.settings.getTabs(), tabsView.getTargetItems());
        Bindings.bindContent(this.settings.getIssueFilters(), exportsView.getTargetItems());
        Bindings.bindContent(this.settings.getOverviewItems(), reportsView.getTargetItems());
    }

    private static <T> SelectionView<T> createSelectionView(final String id, final Function<T, String> mapper) {
        // Starts with empty available and target lists; the refresh methods and `applySettings`
        // fill them afterwards.
        final SelectionView<T> view = new ListSelectionBuilder<T>(id, List.of(), List.of(), mapper).build();
        view.getRoot().setPadding(new Insets(10));
        return view;
    }

    @Override
    public Region createContent2() {
        final TabPane pane = new TabPane();
        pane.setTabClosingPolicy(TabPane.TabClosingPolicy.UNAVAILABLE);
        pane.setId("task_spreadsheets_view_pane");
        final VBox tabsBox = new VBox(10, tabsView.getRoot(), this.tabsStatus.getContainer());
        VBox.setVgrow(tabsView.getRoot(), Priority.ALWAYS);
        // The inverted valid property is passed as the tab's flag, so a tab is marked while its
        // selection fails validation.
        final Tab tabsTab = TabBuilder.createTab("exports.exporttabs", "task_spreadsheets_view", tabsBox, this.tabsStatus.validProperty().not());
        final VBox exportsBox = new VBox(10, exportsView.getRoot(), this.exportsStatus.getContainer());
        VBox.setVgrow(exportsView.getRoot(), Priority.ALWAYS);
        final Tab exportsTab = TabBuilder.createTab("exports.bulkexports", "task_spreadsheets_view", exportsBox, this.exportsStatus.validProperty().not());
        final VBox reportsBox = new VBox(10, reportsView.getRoot(), this.reportsStatus.getContainer());
        VBox.setVgrow(reportsView.getRoot(), Priority.ALWAYS);
        final Tab reportsTab = TabBuilder.createTab("exports.reports", "task_spreadsheets_view", reportsBox, this.reportsStatus.validProperty().not());
        pane.getTabs().add(tabsTab);
        pane.getTabs().add(exportsTab);
        pane.getTabs().add(reportsTab);
        return pane;
    }

    @Override
    public void onShown() {
        // Refills the available lists each time the section is shown, so they reflect the model's
        // current items. The current targets are passed back in.
        this.updateValidity();
        this.refreshExports();
        this.refreshReports();
        super.onShown();
    }

    @Override
    public String getLocalizedName() {
        return Messages.translate("exports.spreadsheets");
    }

    @Override
    public String getDevName() {
        return "Spreadsheets";
    }

    @Override
    public void accept(final ExportPreset preset) {
        this.applySettings(preset);
    }

    @Override
    void setChildrenDisabled(final boolean enabled) {
        tabsView.getRoot().setDisable(!enabled);
        exportsView.getRoot().setDisable(!enabled);
        reportsView.getRoot().setDisable(!enabled);
        if (enabled) {
            // The validators call the model when they run rather than capturing a list now, so
            // they check against the items available at that time.
            bindValue(tabsStatus, item -> ScheduleValidator.validateTabFilters(item, this.exportModel.createItems()));
            bindValue(reportsStatus, item -> ScheduleValidator.validateReports(item, this.exportModel.getSimpleSchedulerItems()));
            bindValue(exportsStatus, item -> ScheduleValidator.validateBulkExports(item, this.exportModel.getMenuSchedulerItems()));
            return;
        }
        unbind(tabsStatus);
        unbind(reportsStatus);
        unbind(exportsStatus);
    }

    private void updateValidity() {
        // Despite the name, this refills the tab view's available items from `createItems()` while
        // passing its current targets.
        this.tabsView.setItems(this.exportModel.createItems(), this.tabsView.getTargetItems());
    }

    private void refreshExports() {
        this.exportsView.setItems(this.exportModel.getMenuSchedulerItems(), exportsView.getTargetItems());
    }

    private void refreshReports() {
        this.reportsView.setItems(this.exportModel.getSimpleSchedulerItems(), reportsView.getTargetItems());
    }

    /**
     * Because the settings lists mirror these target lists, this change reaches `ExportProperties`
     * as well.
     */
    private void applySettings(final ExportOptions settings) {
        this.tabsView.setTargetItems(settings.getTabs());
        this.exportsView.setTargetItems(settings.getIssueFilters());
        this.reportsView.setTargetItems(settings.getOverviewItems());
    }
}
