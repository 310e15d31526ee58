package uk.co.mivotor.ui.javafx.m;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javafx.beans.value.ChangeListener;
import javafx.scene.control.TabPane;
import javafx.scene.layout.Priority;

import uk.co.mivotor.a.ContextFields;
import uk.co.mivotor.analyser.column.AbstractColumnType;
import uk.co.mivotor.analyser.column.ColumnMetaData;
import uk.co.mivotor.analyser.column.ColumnRegistry;
import uk.co.mivotor.analyser.h.ExportField;
import uk.co.mivotor.analyser.project.api.SortData;
import uk.co.mivotor.analyser.project.api.TabQuery;
import uk.co.mivotor.analyser.project.api.responsecodes.RefererQuery;
import uk.co.mivotor.analyser.project.api.responsecodes.RefererQueryBuilder;
import uk.co.mivotor.analyser.project.config.AbstractTabConfig;
import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.analyser.project.config.ReferersTabConfig;
import uk.co.mivotor.analyser.project.config.SerializableProperty;
import uk.co.mivotor.ui.a.Translations;
import uk.co.mivotor.ui.javafx.AbstractTab;
import uk.co.mivotor.ui.javafx.DetailView;
import uk.co.mivotor.ui.javafx.SearchTable;
import uk.co.mivotor.ui.javafx.TableBase;
import uk.co.mivotor.ui.javafx.TabLoader;
import uk.co.mivotor.ui.javafx.ViewContext;
import uk.co.mivotor.ui.javafx.ViewState;
import uk.co.mivotor.ui.javafx.m.a.TimeSeriesTable;
import uk.co.mivotor.ui.javafx.m.b.EventsTable;
import uk.co.mivotor.ui.javafx.u.ResultSelection;
import uk.co.mivotor.utils.W.f.b.Spacers;
import uk.co.mivotor.utils.W.h.a.ResultHolder;

/**
 * Tab showing referers, with three detail sub-tabs: referer info, events and time series. They
 * share the same view state.
 */
public final class ReferersTab extends AbstractTab {

  private final RefererInfoTable refererInfoTable;
  private final EventsTable eventsTable;
  private final TimeSeriesTable timeSeriesTable;

  public ReferersTab(final TabPane parent, final ViewState viewState,
                     final ViewState tabViewState,
                     final Consumer hyperlinkAction) {
    super("ReferersTab", parent, "tab.referers", true, viewState, tabViewState, hyperlinkAction);

    refererInfoTable = new RefererInfoTable(viewState, tabViewState);
    eventsTable = new EventsTable(viewState, tabViewState);
    timeSeriesTable = new TimeSeriesTable(viewState, tabViewState);

    addDetailTab(Translations.translate("tab.detailstab.referersinfo"), refererInfoTable.getNode());
    addDetailTab(Translations.translate("tab.detailstab.events"), eventsTable.getNode());
    addDetailTab(Translations.translate("tab.detailstab.time_series"), timeSeriesTable.getNode());
    // The spacer takes up the spare space in the split pane under the results table.
    splitPane.getItems().addAll(tablePane, Spacers.create(Priority.ALWAYS));
    setLoader(new TabLoader(this, (vc, a, b) -> getSearchService().search(vc, a, b),
      new ResultHolder<>(), viewState, tabViewState, getColumns()));
  }

  @Override
  protected final List<AbstractColumnType> getColumns() {
    // Every column in the registry is offered, so registering a new column makes it appear here.
    return ColumnRegistry.getInstance().getColumns().map(ColumnMetaData::getType).collect(Collectors.toList());
  }

  @Override
  protected final TableBase createTable(final ViewContext vc, final ResultSelection resultSelection) {
    return new SearchTable("ReferersTab", consumer, vc, resultSelection, listener);
  }

  @Override
  protected final boolean isUnlimited() {
    // A limit value of 0 means no limit.
    return getConfig().getBackEndConfig().getLimits().getValue() == 0;
  }

  @Override
  protected final String getTotalLabel(final int total) {
    return Translations.translate("referers.total", total);
  }

  private ReferersTabConfig getReferersConfig() {
    return getConfig().getTabConfigs().getReferers();
  }

  @Override
  protected final String getTitle() {
    return Translations.translate("tab.referers");
  }

  @Override
  protected final List<SerializableProperty<?>> getSerializableProperties(final ProjectConfig projectConfig) {
    return new SerializablePropertyProvider().getSerializableProperties(projectConfig);
  }

  /**
   * The keys are the localized titles and must match the ones used in addDetailTab in the
   * constructor. A HashMap keeps no order.
   */
  @Override
  protected final Map<String, DetailView> getSubTabs() {
    final Map<String, DetailView> tabs = new HashMap<>();
    tabs.put(Translations.translate("tab.detailstab.events"), eventsTable);
    tabs.put(Translations.translate("tab.detailstab.referersinfo"), refererInfoTable);
    tabs.put(Translations.translate("tab.detailstab.time_series"), timeSeriesTable);
    return tabs;
  }

  @Override
  protected final void applySort(final SortData sortData) {
    final ProjectConfig config = getConfig();
    // Sorting is saved in the referers tab config and persisted at once.
    config.getTabConfigs().getReferers().applySort(sortData);
    saveConfig();
  }

  @Override
  protected final List<ExportField> getExportContext() {
    // The last result must be a RefererQuery. Anything else throws ClassCastException here.
    final RefererQuery query = (RefererQuery) getResult();
    final List<ExportField> context = new ArrayList<>();
    context.add(new ExportField(Translations.translate("export.context.tab"), Translations.translate("tab.referers")));
    context.add(ContextFields.of(query.getFilters()));
    context.add(new ExportField(Translations.translate("export.context.searchtext"), query.getSearchText()));
    context.add(new ExportField(Translations.translate("export.context.sortcolumn"), query.getSort().getColumn().getName()));
    context.add(ContextFields.of(query.getSort().getDirection()));
    return context;
  }

  @Override
  protected final void bindRowLimit() {
    final ProjectConfig projectConfig = getConfig();
    // Sets the starting state, then follows changes. A limit of 0 disables the row-limit control.
    setLimitEnabled(projectConfig.getBackEndConfig().getLimits().getValue() != 0);
    projectConfig.getBackEndConfig().getLimits().getLimitProperty()
      .addListener((ChangeListener<Long>)
        (obs, oldValue, newValue) -> setLimitEnabled(newValue != 0));
  }

  /**
   * Filters and search text come from the shared tab settings, so other tabs share them. The sort
   * column and order are specific to referers. Rows are fetched lazily through getRows.
   */
  private RefererQuery buildQuery(final ProjectConfig projectConfig) {
    final AbstractTabConfig tabConfig = projectConfig.getTabConfigs().getReferers();
    return new RefererQueryBuilder()
      .withFilters(projectConfig.getTabConfigs().getSharedTab().getFilters())
      .withSearchText(projectConfig.getTabConfigs().getSearchText())
      .withSortDirection(projectConfig.getTabConfigs().getSortDirection())
      .withSortColumn(tabConfig.getSortColumn())
      .withSortOrder(tabConfig.getSortOrder())
      .withSource(this::getRows)
      .build();
  }

  @Override
  protected final TabQuery getQuery(final ProjectConfig projectConfig) {
    return buildQuery(projectConfig);
  }

  @Override
  protected final AbstractTabConfig getTabConfig() {
    return getReferersConfig();
  }
}
