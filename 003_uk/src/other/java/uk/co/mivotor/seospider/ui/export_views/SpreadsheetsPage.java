/*
 * Builds the export page where the user picks which tabs, bulk exports and reports go into
 * spreadsheets, each in its own list mover with a SelectionView underneath. The available options
 * are rebuilt from the export settings when the page is constructed and each time it is shown. The
 * selected lists are content-bound into the shared ExportProperties, so the properties always
 * mirror the movers. setContentEnabled locks or unlocks the movers and installs TaskValidator
 * checks for each selection.
 */
package uk.co.mivotor.seospider.ui.export_views;

import java.util.List;
import java.util.function.Function;

import javafx.beans.binding.Bindings;
import javafx.geometry.Insets;
import javafx.scene.control.TabPane;
import javafx.scene.control.TabPane.TabClosingPolicy;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;

import uk.co.mivotor.seospider.exports.ExportPreset;
import uk.co.mivotor.seospider.exports.ExportProperties;
import uk.co.mivotor.seospider.exports.ExportSettings;
import uk.co.mivotor.seospider.exports.ExportSettings2;
import uk.co.mivotor.seospider.export.handlers.TabFilter;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.scheduler.TaskValidator;
import uk.co.mivotor.seospider.scheduler.edit.FlattenedMenuNode;
import uk.co.mivotor.seospider.ui.TabFactory;
import uk.co.mivotor.utils.ui.controls.ListItemMover;
import uk.co.mivotor.utils.ui.controls.ListSelectionBuilder;

/**
 * The exports and reports movers are built at field initialisation; the tabs mover is built in the
 * constructor because its name function needs the settings argument.
 */
public final class SpreadsheetsPage extends ExportPanel {

  private final ListItemMover<TabFilter> tabsMover;
  private final ListItemMover<FlattenedMenuNode> exportsMover =
      createMover("exports_selection_view", FlattenedMenuNode::getLocalizedName);
  private final ListItemMover<FlattenedMenuNode> reportsMover =
      createMover("reports_selection_view", FlattenedMenuNode::getLocalizedName);
  private final SelectionView<TabFilter> tabsSelection;
  private final SelectionView<FlattenedMenuNode> exportsSelection;
  private final SelectionView<FlattenedMenuNode> reportsSelection;
  private final ExportProperties properties;

  public SpreadsheetsPage(ExportProperties properties, ExportSettings2 exportSettings) {
    super(Messages.get("exports.spreadsheets.summary"), exportSettings);
    this.properties = properties;
    tabsMover = createMover(
        "tabs_slection_view",
        tab -> tab.toConfiguredKey(exportSettings.getConfigSupplier().get()));
    tabsSelection = new SelectionView<>(
        tabsMover.getItems(),
        exportSettings.getSelectedProperty());
    exportsSelection = new SelectionView<>(
        exportsMover.getItems(),
        exportSettings.getSelectedProperty());
    reportsSelection = new SelectionView<>(
        reportsMover.getItems(),
        exportSettings.getSelectedProperty());

    // Order matters: the options are loaded first, then the saved selections, and only then is the
    // content bound. Binding earlier would replace the property lists with the movers' still-empty
    // lists before applySettings reads them.
    updateTabs();
    updateExports();
    updateReports();
    applySettings(properties);

    // bindContent copies each mover list into the property list and keeps it in step afterwards;
    // the property lists should not be changed directly while bound.
    Bindings.bindContent(this.properties.getTabFilters(), tabsMover.getItems());
    Bindings.bindContent(this.properties.getExportItems(), exportsMover.getItems());
    Bindings.bindContent(this.properties.getReportItems(), reportsMover.getItems());

  }

  @Override
  public final Region createContent() {
    var tabPane = new TabPane();
    tabPane.setTabClosingPolicy(TabClosingPolicy.UNAVAILABLE);
    tabPane.setId("task_spreadsheets_view_pane");

    var tabsBox = new VBox(10);
    tabsBox.getChildren().addAll(tabsMover.getNode(), tabsSelection.getNode());
    VBox.setVgrow(tabsMover.getNode(), Priority.ALWAYS);
    // Each tab is passed the inverse of its selection's readiness, so the flag is set while that
    // selection fails validation.
    var tabsTab = TabFactory.createTab("exports.exporttabs", "task_spreadsheets_view", tabsBox, tabsSelection.readyProperty().not());

    var exportsBox = new VBox(10);
    exportsBox.getChildren().addAll(exportsMover.getNode(), exportsSelection.getNode());
    VBox.setVgrow(exportsMover.getNode(), Priority.ALWAYS);
    var exportsTab = TabFactory.createTab("exports.bulkexports", "task_spreadsheets_view", exportsBox, exportsSelection.readyProperty().not());

    var reportsBox = new VBox(10);
    reportsBox.getChildren().addAll(reportsMover.getNode(), reportsSelection.getNode());
    VBox.setVgrow(reportsMover.getNode(), Priority.ALWAYS);
    var reportsTab = TabFactory.createTab("exports.reports", "task_spreadsheets_view", reportsBox, reportsSelection.readyProperty().not());

    tabPane.getTabs().add(tabsTab);
    tabPane.getTabs().add(exportsTab);
    tabPane.getTabs().add(reportsTab);
    return tabPane;
  }

  @Override
  public final void onShown() {
    updateTabs();
    updateExports();
    updateReports();
    super.onShown();
  }

  @Override
  public final String getName() {
    return Messages.get("exports.spreadsheets");
  }

  @Override
  public final String getInternalName() {
    return "Spreadsheets";
  }

  @Override
  public final void accept(ExportPreset exportPreset) {
    applySettings((ExportSettings) exportPreset);
  }

  @Override
  final void setContentEnabled(boolean enableContent) {
    // Each validator compares the selection against a freshly built list of what is currently
    // available. Reports are always checked against the default crawl exports, while tabs and bulk
    // exports use the settings' current lists.
    tabsMover.getNode().setDisable(!enableContent);
    exportsMover.getNode().setDisable(!enableContent);
    reportsMover.getNode().setDisable(!enableContent);
    if (enableContent) {
      setValidator(tabsSelection, list -> TaskValidator.validateTabFilters(list, exportSettings.buildTabFilters()));
      setValidator(reportsSelection, list -> TaskValidator.validateReports(list, ExportSettings2.buildDefaultCrawlExports()));
      setValidator(exportsSelection, list -> TaskValidator.validateBulkExports(list, exportSettings.buildCrawlExports()));
    } else {
      clearValidator(tabsSelection);
      clearValidator(reportsSelection);
      clearValidator(exportsSelection);
    }
  }

  /**
   * Both lists start empty; the padding of 10 is applied to the mover's root node.
   */
  private static <T> ListItemMover<T> createMover(String id, Function<T, String> nameFunc) {
    var mover = new ListSelectionBuilder<>(id, List.of(), List.of(), nameFunc).build();
    mover.getNode().setPadding(new Insets(10));
    return mover;
  }

  private void updateTabs() {
    // The current selection is passed along with the freshly built options, so rebuilding the
    // options keeps the selection as an input.
    tabsMover.setItems(exportSettings.buildTabFilters(), tabsMover.getItems());
  }

  private void updateExports() {
    exportsMover.setItems(exportSettings.buildCrawlExports(), exportsMover.getItems());
  }

  private void updateReports() {
    reportsMover.setItems(ExportSettings2.buildDefaultCrawlExports(), reportsMover.getItems());
  }

  /**
   * Selections come straight from the settings object; a preset that is not an ExportSettings
   * fails the cast in accept.
   */
  private void applySettings(ExportSettings settings) {
    tabsMover.setSelectedItems(settings.getTabFilters());
    exportsMover.setSelectedItems(settings.getExportItems());
    reportsMover.setSelectedItems(settings.getReportItems());
  }

}
