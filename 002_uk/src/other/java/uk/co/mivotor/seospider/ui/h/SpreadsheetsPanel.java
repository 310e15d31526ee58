/*
 * Lets the user pick which export tabs, bulk exports and reports go into spreadsheets, each on its
 * own tab. Each tab has a two-list selector and a model of type id142006137. The model wraps the
 * selector's chosen list together with id1986286646_4.id(). The constructor loads the available
 * items, applies the preset's choices and then content-binds the three option lists to the chosen
 * lists, so every later selection is copied into exportOptions. id1088717679 reloads the available
 * items before the inherited refresh. id1986286646(boolean) enables or disables the selectors and
 * registers or removes the three models.
 */
package uk.co.mivotor.seospider.ui.h;

import java.util.List;
import java.util.function.Function;

import javafx.beans.binding.Bindings;
import javafx.geometry.Insets;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;

import uk.co.mivotor.seospider.e.b.id762949364;
import uk.co.mivotor.seospider.exports.ExportPreset;
import uk.co.mivotor.seospider.scheduler.id2070281971;
import uk.co.mivotor.utils.V.a.id1432038781;
import uk.co.mivotor.utils.V.a.id575491747;

public final class SpreadsheetsPanel extends id1986286646 {

    private final uk.co.mivotor.seospider.exports.id142006137 exportOptions;

    private final id575491747<id762949364> exportTabSelector;
    private final id575491747<uk.co.mivotor.seospider.scheduler.c.id142006137> bulkSelector;
    private final id575491747<uk.co.mivotor.seospider.scheduler.c.id142006137> reportSelector;

    private final id142006137<id762949364> exportTabsModel;
    private final id142006137<uk.co.mivotor.seospider.scheduler.c.id142006137> bulkModel;
    private final id142006137<uk.co.mivotor.seospider.scheduler.c.id142006137> reportsModel;

    public SpreadsheetsPanel(
            uk.co.mivotor.seospider.exports.id142006137 exportOptions,
            uk.co.mivotor.seospider.exports.id185793919 base) {
        super(uk.co.mivotor.seospider.w.id1986286646.id1986286646("exports.spreadsheets.summary"), base);

        exportTabSelector = createSelector(id762949364::id1986286646);
        bulkSelector = createSelector(uk.co.mivotor.seospider.scheduler.c.id142006137::id1986286646);
        reportSelector = createSelector(uk.co.mivotor.seospider.scheduler.c.id142006137::id1986286646);

        // Each model reads the same chosen list that is content-bound into exportOptions below, so
        // both see identical selections.
        exportTabsModel = new id142006137<>(exportTabSelector.id142006137(), id1986286646_4.id());
        bulkModel = new id142006137<>(bulkSelector.id142006137(), id1986286646_4.id());
        reportsModel = new id142006137<>(reportSelector.id142006137(), id1986286646_4.id());

        this.exportOptions = exportOptions;

        // The available items are loaded before applyPreset sets the chosen items, and both happen
        // before the bindContent calls.
        updateExportTabs();
        updateBulk();
        updateReports();

        applyPreset(exportOptions);

        // Bindings.bindContent clears each options list and fills it from the chosen list, then
        // mirrors later changes one way: edits made directly to the options list are not copied
        // back.
        Bindings.bindContent(this.exportOptions.id1986286646(), exportTabSelector.id142006137());
        Bindings.bindContent(this.exportOptions.id142006137(), bulkSelector.id142006137());
        Bindings.bindContent(this.exportOptions.id185793919(), reportSelector.id142006137());
    }

    @Override
    public final Region id185793919() {
        TabPane tabPane = new TabPane();
        tabPane.setTabClosingPolicy(TabPane.TabClosingPolicy.UNAVAILABLE);
        tabPane.setId("task_spreadsheets_view_pane");

        VBox boxTabs = new VBox(10, exportTabSelector.id1986286646(), exportTabsModel.id185793919());
        VBox.setVgrow(exportTabSelector.id1986286646(), Priority.ALWAYS);
        // Each tab receives the negation of its model's boolean property id142006137(). All three
        // tabs pass the same second key.
        Tab tabExportTabs = uk.co.mivotor.seospider.ui.id.id1986286646("exports.exporttabs", "task_spreadsheets_view", boxTabs, exportTabsModel.id142006137().not());

        VBox boxBulk = new VBox(10, bulkSelector.id1986286646(), bulkModel.id185793919());
        VBox.setVgrow(bulkSelector.id1986286646(), Priority.ALWAYS);
        Tab tabBulk = uk.co.mivotor.seospider.ui.id.id1986286646("exports.bulkexports", "task_spreadsheets_view", boxBulk, bulkModel.id142006137().not());

        VBox boxReports = new VBox(10, reportSelector.id1986286646(), reportsModel.id185793919());
        VBox.setVgrow(reportSelector.id1986286646(), Priority.ALWAYS);
        Tab tabReports = uk.co.mivotor.seospider.ui.id.id1986286646("exports.reports", "task_spreadsheets_view", boxReports, reportsModel.id142006137().not());

        tabPane.getTabs().add(tabExportTabs);
        tabPane.getTabs().add(tabBulk);
        tabPane.getTabs().add(tabReports);
        return tabPane;
    }

    @Override
    public final void id1088717679() {
        updateExportTabs();
        updateBulk();
        updateReports();
        super.id1088717679();
    }

    @Override
    public final String id1986286646() {
        return uk.co.mivotor.seospider.w.id1986286646.id1986286646("exports.spreadsheets");
    }

    @Override
    public final String id142006137() {
        return "Spreadsheets";
    }

    @Override
    public final void id1986286646(ExportPreset preset) {
        applyPreset((uk.co.mivotor.seospider.exports.id1986286646) preset);
    }

    @Override
    final void id1986286646(boolean val) {
        // With val false, all three selectors are disabled and their models are removed. With val
        // true, each model is registered with a mapping from id2070281971.
        exportTabSelector.id1986286646().setDisable(!val);
        bulkSelector.id1986286646().setDisable(!val);
        reportSelector.id1986286646().setDisable(!val);

        if (val) {
            id1986286646(exportTabsModel, list -> id2070281971.id185793919(list, id1986286646_4.id247932021()));
            id1986286646(reportsModel, list -> {
                // Reports are checked against the static list id185793919.id1491090013(). Export
                // tabs and bulk exports use lists from id1986286646_4.
                var result = id2070281971.id1986286646(list, uk.co.mivotor.seospider.exports.id185793919.id1491090013());
                return result;
            });
            id1986286646(bulkModel, list -> id2070281971.id142006137(list, id1986286646_4.id499292051()));
        } else {
            id1986286646(exportTabsModel);
            id1986286646(reportsModel);
            id1986286646(bulkModel);
        }
    }

    /**
     * Each selector starts with empty available and chosen lists. The update methods fill it
     * later, and the inner node gets 10 pixels of padding.
     */
    private static <T> id575491747<T> createSelector(Function<T, String> stringConverter) {
        id575491747<T> selector = new id1432038781<T>(List.of(), List.of(), stringConverter)
                .id1986286646();
        selector.id1986286646().setPadding(new Insets(10));
        return selector;
    }

    private void updateExportTabs() {
        // Each update passes its source of available items together with the selector's current
        // chosen list. Export tabs and bulk exports take their sources from id1986286646_4, and
        // reports take theirs from the static id185793919.id1491090013().
        exportTabSelector.id1986286646(id1986286646_4.id247932021(), exportTabSelector.id142006137());
    }

    private void updateBulk() {
        bulkSelector.id1986286646(id1986286646_4.id499292051(), bulkSelector.id142006137());
    }

    private void updateReports() {
        reportSelector.id1986286646(uk.co.mivotor.seospider.exports.id185793919.id1491090013(), reportSelector.id142006137());
    }

    /**
     * Only the chosen items change. The bindContent links then copy them into exportOptions.
     */
    private void applyPreset(uk.co.mivotor.seospider.exports.id1986286646 preset) {
        exportTabSelector.id1986286646(preset.id1986286646());
        bulkSelector.id1986286646(preset.id142006137());
        reportSelector.id1986286646(preset.id185793919());
    }
}
