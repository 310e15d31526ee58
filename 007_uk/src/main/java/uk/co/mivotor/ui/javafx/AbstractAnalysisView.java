/*
 * Builds one analysis tab inside a given outer TabPane and keeps its table, toolbar, status line
 * and detail tabs in step with the attached project. The tab's content is a vertical split: the
 * top holds a border pane with the toolbar, the current table view and a status label, and the
 * bottom holds an inner tab pane of detail tabs. Subclasses supply the columns, data, status text,
 * sorting, export settings and a filter panel per detail tab, keyed by that tab's title. Project
 * attach, detach and config-change callbacks, and selection of the outer tab, all go through
 * refreshIfSelected, which does nothing while the tab is hidden. initView or setCurrentView must
 * run before any project callback, because those callbacks dereference currentView.
 */
package uk.co.mivotor.ui.javafx;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.geometry.Pos;
import javafx.geometry.Side;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.SplitPane;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.ToolBar;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.BorderPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.analyser.column.AbstractColumnType;
import uk.co.mivotor.analyser.project.api.SortData;
import uk.co.mivotor.analyser.project.config.AbstractTabConfig;
import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.analyser.project.config.SerializableProperty;
import uk.co.mivotor.utils.utils.SortType;

/**
 * R is the request type that subclasses build in buildRequest, and that createRequest and the
 * exporter use.
 */
public abstract class AbstractAnalysisView<R extends uk.co.mivotor.analyser.project.api.ApiRequest>
    extends ProjectBoundItem {
  private static final Logger LOG = LogManager.getLogger(AbstractAnalysisView.class);

  private final String name;
  private final String titleKey;
  private final boolean hasExport;
  private final BorderPane borderPane = new BorderPane();
  private final Label statusLabel = new Label();
  private final SplitPane splitPane = new SplitPane();
  /**
   * Settings are looked up by the concrete subclass and the view name, so each view stores its own
   * "splitPaneDivider" value.
   */
  private final uk.co.mivotor.analyser.f.PrefixedSettings viewSettings;
  private final uk.co.mivotor.utils.F.a.UserInteraction tracker;
  protected final Consumer<uk.co.mivotor.utils.W.i.ThemeListener> dataConsumer;
  /**
   * Both filters are kept as fields so that setCurrentView can remove these same instances from
   * the old node; a new lambda would not match and would not be removed.
   */
  private final EventHandler<KeyEvent> keyReleasedFilter;
  private final EventHandler<KeyEvent> keyPressedFilter;
  /**
   * Set once in registerTab; whether it is selected decides if refreshIfSelected does anything.
   */
  private Tab analysisTab;
  protected ToolBar toolBar = new ToolBar();
  protected Button exportButton = new Button(uk.co.mivotor.ui.a.Translations.translate("button"
      + ".export"));
  private TabPane tabPane = new TabPane();
  /**
   * Stays null until setCurrentView first runs, and most project callbacks dereference it without
   * checking.
   */
  protected AbstractTableTab<R> currentView;
  private Node currentNode;

  protected AbstractAnalysisView(
      String name,
      TabPane tabPane,
      String titleKey,
      boolean hasExport,
      MainWindow projectConfig,
      uk.co.mivotor.ui.javafx.u.ProjectContext configurator,
      Consumer<uk.co.mivotor.utils.W.i.ThemeListener> dataConsumer
  ) {
    super(projectConfig, configurator);
    this.tracker = new uk.co.mivotor.utils.F.a.UserInteraction(name);
    // The id is "filter_total_" plus the view name, passed through toIdentifier; for a name
    // "links" the input is "filter_total_links".
    this.statusLabel.setId(filterTotalId(name));
    this.name = name;
    this.titleKey = titleKey;
    this.hasExport = hasExport;
    this.dataConsumer = dataConsumer;
    // getClass() is the runtime subclass, so two subclasses that share a name still get separate
    // settings.
    this.viewSettings = uk.co.mivotor.analyser.f.SettingsFactory.forClass(this.getClass(), this.name);

    this.tabPane.setSide(Side.BOTTOM);
    this.tabPane.setTabClosingPolicy(TabPane.TabClosingPolicy.UNAVAILABLE);
    this.splitPane.setOrientation(Orientation.VERTICAL);

    // Arrow keys move the table selection: tab handlers are detached while the key is down
    // and re-attached and refreshed once it is released.
    this.keyReleasedFilter = keyEvent -> {
      if (keyEvent.getCode() == KeyCode.UP || keyEvent.getCode() == KeyCode.DOWN) {
        applyTabHandlers();
        refreshTabs();
      }
    };
    this.keyPressedFilter = keyEvent -> {
      if (keyEvent.getCode() == KeyCode.UP || keyEvent.getCode() == KeyCode.DOWN) {
        resetTabHandlers();
      }
    };

    // The outer tab is added with splitPane as its content before buildLayout fills that pane; the
    // pane object is the same, so the order does not matter for display.
    registerTab(tabPane);
    buildLayout(name);
    setToolBarEnabled(false);
    // This already calls the subclass's getStatusText, with a total of 0.
    setStatus(0);
    // Reads the divider position saved by beforeProjectChange, or 0.5 if none has been saved.
    restoreDividerPosition();
    setupExportButton();
  }

  private static String filterTotalId(String tabName) {
    return uk.co.mivotor.utils.W.ComponentIds.toIdentifier("filter_total_" + tabName);
  }

  @Override
  public final Node getNode() {
    return splitPane;
  }

  @Override
  public final void beforeProjectChange() {
    saveDividerPosition();
  }

  public final String getName() {
    return name;
  }

  /**
   * Handlers are detached while currentView still points at the old view and attached again after
   * the switch, so each handler binds to the new view's table model.
   */
  public final void switchView(AbstractTableTab<R> view) {
    view.load();
    resetTabHandlers();
    setCurrentView(view);
    applyTabHandlers();
    currentView.load(model, context);
    currentView.getDataSource().refresh();
    refreshIfSelected();
    updatePlaceholder();
  }

  /**
   * Removes both key filters from the previous node before adding them to the new one, so the
   * arrow-key handling only follows the view that is shown.
   */
  public final void setCurrentView(AbstractTableTab<R> view) {
    if (currentView != null) {
      borderPane.setCenter(null);
      currentNode.removeEventFilter(KeyEvent.KEY_RELEASED, keyReleasedFilter);
      currentNode.removeEventFilter(KeyEvent.KEY_PRESSED, keyPressedFilter);
    }
    currentView = view;
    currentNode = currentView.getNode();
    currentNode.addEventFilter(KeyEvent.KEY_RELEASED, keyReleasedFilter);
    currentNode.addEventFilter(KeyEvent.KEY_PRESSED, keyPressedFilter);
    AnchorPane.setTopAnchor(currentNode, 40.0);
    AnchorPane.setBottomAnchor(currentNode, 27.0);
    AnchorPane.setLeftAnchor(currentNode, 0.0);
    AnchorPane.setRightAnchor(currentNode, 0.0);
    borderPane.setCenter(currentNode);
  }

  /**
   * The title is used both in the tab id and as the key that applyTabHandlers, resetTabHandlers
   * and refreshTabs look up in getTabHandlers.
   */
  protected final void addTab(String title, Node view) {
    Tab tab = new Tab(title, view);
    tab.setId(uk.co.mivotor.ui.UiIds.detailsTabId(name, title));
    tabPane.getTabs().add(tab);
  }

  /**
   * Sets up the first view; the search field is created and added to the toolbar only when
   * hasExport is true, and its disable state follows exportDisabledProperty.
   */
  protected final void initView(AbstractTableTab<R> view) {
    setCurrentView(view);
    createExportTask().ifPresent(task -> {
      currentView.setRefreshCallback(task.refreshAction());
      this.toolBar.getItems().add(task.getNode());
      task.getNode().disableProperty().bind(exportDisabledProperty());
    });
    currentView.load(model, context);
    applyTabHandlers();
    showResults();
  }

  /**
   * The data source is refreshed and property listeners are added before reloadData runs
   * prepareData, and the data request is made last, through refreshIfSelected.
   */
  @Override
  protected final void onProjectAttached() {
    currentView.placeholder().activate();
    currentView.getDataSource().refresh();
    listenToProperties();
    reloadData();
    refreshIfSelected();
  }

  /**
   * Detaching disables the toolbar and clears the data source, but calls showResults so the
   * placeholder shows detail instead of the no-results text.
   */
  @Override
  protected void onProjectDetached() {
    currentView.placeholder().deactivate();
    setToolBarEnabled(false);
    currentView.getDataSource().clear();
    showResults();
  }

  @Override
  protected final void onConfigChanged() {
    listenToProperties();
    reloadData();
    refreshIfSelected();
  }

  protected abstract List<AbstractColumnType> getColumns();

  protected abstract ProjectDropPane createView(
      MainWindow projectConfig,
      uk.co.mivotor.ui.javafx.u.ProjectContext configurator);

  protected abstract boolean hasData();

  protected abstract String getStatusText(int total);

  protected abstract AbstractTabConfig getTabConfig();

  protected abstract String getExportFileName();

  protected abstract List<SerializableProperty<?>> getProperties(
      ProjectConfig projectConfig);

  protected abstract Map<String, ColumnFilterPanel> getTabHandlers();

  protected abstract void applySort(SortData sortData);

  protected abstract List<uk.co.mivotor.analyser.h.SummaryRow> getExportFilters();

  protected abstract void prepareData();

  protected abstract R buildRequest(ProjectConfig projectConfig);

  /**
   * Throws NullPointerException if the project has no config; the request is built from the result
   * of copy() on that config.
   */
  protected final R createRequest() {
    return buildRequest(Objects.requireNonNull(project.getConfig()).copy());
  }

  /**
   * The default returns a new property that is false on each call, so a node bound to it stays
   * enabled unless a subclass overrides this.
   */
  protected BooleanProperty exportDisabledProperty() {
    return new SimpleBooleanProperty(false);
  }

  protected final void setToolBarEnabled(boolean enabled) {
    toolBar.setDisable(!enabled);
  }

  protected final void setStatus(int total) {
    statusLabel.setText(getStatusText(total));
  }

  /**
   * Platform.runLater queues the update on the JavaFX application thread; the placeholder shows
   * the cancelled text, with refreshIfSelected passed as its action.
   */
  protected void showCancelled() {
    Platform.runLater(() ->
        currentView.placeholder().setPlaceholderText(uk.co.mivotor.ui.a.Translations.translate("table.placeholder"
            + ".cancelled_request"), this::refreshIfSelected));
  }

  /**
   * Returns Void so it can serve as a value-returning callback; with no project attached it only
   * logs.
   */
  protected final Void onSort(SortData sortData) {
    LOG.info("Sorting in {}: {}", name, sortData);
    if (project != null) {
      applySort(sortData);
    }
    return null;
  }

  // Uses the configured sort, then the fallback sort, when its column is shown; otherwise the default column ascending.
  protected final SortData getSortData() {
    // Example: shown fields {url, status}, configured sort on title, default sort on status; the
    // first check fails and the second passes, so the default sort data is returned.
    Set<String> ids = currentView.getColumnTypes().stream()
        .map(column -> column.getColumnProperty().getDbFieldName())
        .collect(Collectors.toSet());
    boolean isFirstTimeSorting = ids.contains(getTabConfig().getSortData().getSortColumnProperty().getDbFieldName());
    boolean containsRelativeColumn = ids.contains(getTabConfig().getDefaultSortData().getSortColumnProperty().getDbFieldName());
    final SortData defaultSort;
    if (isFirstTimeSorting) {
      defaultSort = getTabConfig().getSortData();
    } else if (containsRelativeColumn) {
      defaultSort = getTabConfig().getDefaultSortData();
    } else {
      defaultSort = new SortData(SortType.ASCENDING, uk.co.mivotor.analyser.column.ColumnProperties.URL);
    }
    return defaultSort;
  }

  /**
   * Records an "Export" action, then hands the file name and a new ReportWriter to ExportAction
   * with the project and the model's stage.
   */
  private void exportData() {
    tracker.logAction("Export");
    uk.co.mivotor.a.ExportAction exporter = new uk.co.mivotor.a.ExportAction(project, model.getStage());
    exporter.export(getExportFileName(), createExporter());
  }

  /**
   * The column supplier reads currentView on each call, so the search field keeps using the view
   * chosen by any later switchView.
   */
  private Optional<TableSearchField> createExportTask() {
    if (hasExport) {
      return Optional.of(
          new TableSearchField(name, model, context, this::getTabConfig, () -> currentView.getColumnTypes()));
    } else {
      return Optional.empty();
    }
  }

  private void registerTab(TabPane tabPane) {
    String title = uk.co.mivotor.ui.a.Translations.translate(titleKey);
    analysisTab = new Tab(title, splitPane);
    analysisTab.setId(uk.co.mivotor.ui.UiIds.tabId(name));
    tabPane.getTabs().add(analysisTab);
    // The listener fires on both selection and deselection, so it checks isSelected and does
    // nothing without a project.
    analysisTab.setOnSelectionChanged(e -> {
      if (project != null && analysisTab.isSelected()) {
        LOG.info("Tab selected: {}", name);
        uk.co.mivotor.utils.a.a.UsageEventService
            .record(new uk.co.mivotor.utils.a.a.KeyedUsageEvent("tab:", titleKey,
                uk.co.mivotor.ui.a.Translations.translate(titleKey)));
        refreshIfSelected();
      }
    });
  }

  /**
   * Detail tabs are anchored on all four sides at 0, so the inner tab pane fills the lower half of
   * the split.
   */
  private void buildLayout(String name) {
    AnchorPane analyser = new AnchorPane();
    analyser.getChildren().add(tabPane);
    splitPane.getItems().add(borderPane);
    splitPane.getItems().add(analyser);
    exportButton.setId(uk.co.mivotor.ui.UiIds.tabExportButtonId(name));
    exportButton.setOnAction(event -> exportData());
    statusLabel.setPadding(new Insets(5, 5, 5, 5));
    BorderPane.setAlignment(statusLabel, Pos.CENTER_RIGHT);
    borderPane.setTop(toolBar);
    borderPane.setBottom(statusLabel);
    AnchorPane.setTopAnchor(tabPane, 0.0);
    AnchorPane.setBottomAnchor(tabPane, 0.0);
    AnchorPane.setLeftAnchor(tabPane, 0.0);
    AnchorPane.setRightAnchor(tabPane, 0.0);
  }

  /**
   * The dialog's cancel action is set only after the writer exists, because it points at that
   * writer's cancel method.
   */
  private uk.co.mivotor.analyser.h.a.ReportWriter createExporter() {
    ExportDialogHandler source = new ExportDialogHandler(model.getStage());
    uk.co.mivotor.analyser.h.a.ReportWriter exporter =
        new uk.co.mivotor.analyser.h.a.ReportWriter<>(source,
            project,
            currentView.getView(),
            createRequest(),
            getExportFilters(), currentView.getShownColumns());
    source.setCancelAction(exporter::cancel);
    return exporter;
  }

  /**
   * Tabs whose title has no entry in the map are skipped; the others attach to the current view's
   * table model together with their tab.
   */
  private void applyTabHandlers() {
    Map<String, ColumnFilterPanel> handlers = getTabHandlers();
    tabPane.getTabs().forEach(tab -> {
      ColumnFilterPanel handler = handlers.get(tab.getText());
      if (handler != null) {
        handler.attach(currentView.getTableModel(), tab);
      }
    });
  }

  private void resetTabHandlers() {
    Map<String, ColumnFilterPanel> handlers = getTabHandlers();
    tabPane.getTabs().forEach(tab -> {
      ColumnFilterPanel handler = handlers.get(tab.getText());
      if (handler != null) {
        handler.detach();
      }
    });
  }

  /**
   * Each config property gets a listener that calls onPropertyChanged, which updates the
   * placeholder and refreshes the data.
   */
  private void listenToProperties() {
    getProperties(project.getConfig()).forEach(
        property -> property.addChangeListener((v, from, to) -> onPropertyChanged()));
  }

  /**
   * When the view needs a reload, a request is built from the config and progress is shown;
   * otherwise the detail tabs are only refreshed.
   */
  private void refreshIfSelected() {
    if (analysisTab.isSelected()) {
      updatePlaceholder();
      if (currentView.needsReload()) {
        R request = createRequest();
        LOG.debug("{} is requesting data {}", name, request);
        currentView.showRequestingProgress();
      } else {
        LOG.info("{} skipped data request, config hasn't changed since last request", name);
        refreshTabs();
      }
    }
  }

  /**
   * getTabHandlers is called once per tab here, unlike applyTabHandlers, which reads the map once.
   */
  private void refreshTabs() {
    tabPane.getTabs().forEach(tab -> {
      ColumnFilterPanel handler = getTabHandlers().get(tab.getText());
      if (handler != null) {
        handler.onTabSelected(tab);
      }
    });
  }

  private void onPropertyChanged() {
    updatePlaceholder();
    refreshIfSelected();
  }

  private void saveDividerPosition() {
    // The split has two items, so index 0 is its only divider.
    double position = splitPane.getDividerPositions()[0];
    viewSettings.setDouble("splitPaneDivider", position);
  }

  private void restoreDividerPosition() {
    double position = viewSettings.getDouble("splitPaneDivider").orElse(0.5);
    splitPane.setDividerPositions(position);
  }

  private void reloadData() {
    prepareData();
    updatePlaceholder();
  }

  /**
   * Without data, the detail part of the placeholder is turned off and the no-results text is
   * shown.
   */
  private void updatePlaceholder() {
    if (hasData()) {
      showResults();
    } else {
      currentView.placeholder().setDetail(false);
      currentView.placeholder().setPlaceholderText(
          uk.co.mivotor.ui.a.Translations.translate("table.placeholder.noresults"));
    }
  }

  private void showResults() {
    currentView.placeholder().setDetail(true);
  }

  private void setupExportButton() {
    exportButton.setGraphic(uk.co.mivotor.utils.W.e.FontAwesomeGlyphs.glyph(FontAwesome.Glyph.UPLOAD,
        uk.co.mivotor.utils.W.e.GlyphSize.SMALL));
  }
}
