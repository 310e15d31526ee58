/*
 * Builds the URLs analysis tab: a toolbar holding the group dropdown, a comparison text field,
 * export and a view switcher, plus a table area that shows either a flat list or a tree, and four
 * detail tabs. Each query is assembled from the project config by buildQuery, which combines date
 * range, bot verification and user agent settings with the tab's group, sort and search text. It
 * then wraps the result in the request type for the stored comparison type. Sort changes are
 * written back and saved at once. The toolbar is enabled only while the log file row count is
 * non-zero.
 */
package uk.co.mivotor.ui.javafx.q;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javafx.beans.property.BooleanProperty;
import javafx.beans.value.ChangeListener;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.TabPane;
import javafx.scene.layout.Priority;
import javafx.scene.text.Font;

import uk.co.mivotor.analyser.column.AbstractColumnType;
import uk.co.mivotor.analyser.column.ColumnMetaData;
import uk.co.mivotor.analyser.column.ResponseCodeColumns;
import uk.co.mivotor.analyser.project.api.SortData;
import uk.co.mivotor.analyser.project.api.responsecodes.UrlsRequest;
import uk.co.mivotor.analyser.project.api.responsecodes.UrlDataRequestFactory;
import uk.co.mivotor.analyser.project.api.responsecodes.UrlsRequestBuilder;
import uk.co.mivotor.analyser.project.api.responsecodes.UrlDataComparisonRequest;
import uk.co.mivotor.analyser.project.config.AbstractTabConfig;
import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.analyser.project.config.SerializableProperty;
import uk.co.mivotor.analyser.project.config.UrlsTabConfig;
import uk.co.mivotor.ui.javafx.ViewSwitcher;
import uk.co.mivotor.ui.javafx.MainWindow;
import uk.co.mivotor.ui.javafx.ListTableView;
import uk.co.mivotor.ui.javafx.UrlContextMenuProvider;
import uk.co.mivotor.ui.javafx.TreeTablePane;
import uk.co.mivotor.ui.javafx.MainWindowController;
import uk.co.mivotor.ui.javafx.DemoPlaceholder;
import uk.co.mivotor.ui.javafx.AbstractAnalysisView;
import uk.co.mivotor.ui.javafx.q.d.UrlsUrlInfoTab;
import uk.co.mivotor.ui.javafx.u.ProjectContext;
import uk.co.mivotor.utils.W.h.a.CopyContextMenuFactory;

public final class UrlsTab extends AbstractAnalysisView {
    private final UrlsUrlInfoTab urlDetailsTab;
    private final uk.co.mivotor.ui.javafx.q.b.UrlsEventsTab eventsTab;
    private final uk.co.mivotor.ui.javafx.q.c.UrlsReferersTab referrersTab;
    private final uk.co.mivotor.ui.javafx.q.a.UrlsTimeSeriesDetailsTab timeSeriesTab;
    private final Supplier<Map<String, uk.co.mivotor.ui.javafx.ColumnFilterPanel>> detailTabsSupplier;
    /**
     * Switches between the list view and the tree view, keeping the choice in the tab config's
     * tableViewTypeProperty.
     */
    private final ViewSwitcher<UrlDataComparisonRequest> tableController;
    
    public UrlsTab(final TabPane tabPane, final MainWindowController metricsFX, final MainWindowController metrics, final Consumer consumer) {
        super("UrlsTab", tabPane, "tab.urls", true, metricsFX, metrics, consumer);
        final uk.co.mivotor.ui.javafx.p.AbstractComparisonTab searchField;
        (searchField = new uk.co.mivotor.ui.javafx.p.UrlsTab(metricsFX, metrics)).selectedTextProperty().addListener((ChangeListener) (observableValue, s, s2) -> this.currentView.unload());
        this.urlDetailsTab = new UrlsUrlInfoTab(metricsFX, metrics);
        this.eventsTab = new uk.co.mivotor.ui.javafx.q.b.UrlsEventsTab(metricsFX, metrics);
        this.referrersTab = new uk.co.mivotor.ui.javafx.q.c.UrlsReferersTab(metricsFX, metrics);
        this.timeSeriesTab = new uk.co.mivotor.ui.javafx.q.a.UrlsTimeSeriesDetailsTab(metricsFX, metrics);
        // Each call builds a fresh LinkedHashMap, so the detail tabs keep the order URL details,
        // events, referrers, time series. Keys are translated labels, so two equal translations
        // would leave a single entry, since put overwrites.
        this.detailTabsSupplier = (() -> {
            final Map<String, uk.co.mivotor.ui.javafx.ColumnFilterPanel> linkedHashMap;
            (linkedHashMap = new LinkedHashMap<String, uk.co.mivotor.ui.javafx.ColumnFilterPanel>()).put(uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.urldetails"), this.urlDetailsTab);
            linkedHashMap.put(uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.events"), this.eventsTab);
            linkedHashMap.put(uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.referrers"), this.referrersTab);
            linkedHashMap.put(uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.time_series"), this.timeSeriesTab);
            return linkedHashMap;
        });
        // Adds one tab per map entry in that insertion order.
        this.detailTabsSupplier.get().forEach((s, detailTab) -> this.addTab(s, detailTab.getNode()));
        // The list view fetches rows through requestUrlRows with the tab passed along. The context
        // menu's owner window is looked up from the toolbar only when it is needed.
        final ListTableView tableView = new ListTableView<>(this, (uk.co.mivotor.ui.javafx.n.RequestHandler<UrlDataComparisonRequest>) (tab, properties, serializable) -> project.getManager().requestUrlRows(tab, properties, serializable), new UrlContextMenuProvider(() -> uk.co.mivotor.utils.W.f.FxUtils.getOwnerWindow(this.toolBar)), metricsFX, metrics, this.getColumns());
        // The tree view fetches through requestUrlTreeRows, which does not receive the tab. Search
        // text and tree expand level are read through suppliers, so each use sees the current
        // project's config.
        final TreeTablePane pagedTableView = new TreeTablePane(this, (uk.co.mivotor.ui.javafx.n.RequestHandler<UrlDataComparisonRequest>) (tab, properties, serializable) -> project.getManager().requestUrlTreeRows(properties, serializable), new CopyContextMenuFactory<>(), () -> project.getConfig().getFrontEndConfig().getUrlsTabConfig().getSearchTextProperty(), () -> project.getConfig().getFrontEndConfig().getUrlsTabConfig().treeExpandLevelProperty(), metricsFX, metrics, this.getColumns());
        // The switcher starts from DEFAULT_VIEW_TYPE and reads the saved view type through the
        // supplied property.
        this.tableController = new ViewSwitcher<>(tableView, pagedTableView, this, UrlsTabConfig.DEFAULT_VIEW_TYPE, () -> project.getConfig().getFrontEndConfig().getUrlsTabConfig().tableViewTypeProperty(), metricsFX, metrics);
        final Label text;
        (text = new Label(uk.co.mivotor.ui.a.Translations.translate("label.tabtoolbar.filter"))).setFont(Font.font(13.0));
        // Toolbar order: label, group dropdown, comparison field, separator, export button, a
        // spacer that takes spare width, then the view switcher, which is pushed to the right
        // edge.
        this.toolBar.getItems().addAll(new Node[] { text, new UrlsFilterDropdown(metricsFX, metrics).getNode(), searchField.getNode(), uk.co.mivotor.utils.W.f.b.LayoutUtils.verticalSeparator(), this.exportButton, uk.co.mivotor.utils.W.f.b.LayoutUtils.horizontalGrowSpacer(Priority.ALWAYS), this.tableController.node() });
        // Starts with whichever view the switcher currently holds.
        this.initView(this.tableController.current());
    }

    @Override
    protected final void onProjectDetached() {
        // The switcher is detached before the superclass detaches the project.
        this.tableController.detach();
        super.onProjectDetached();
    }

    @Override
    protected final List<AbstractColumnType> getColumns() {
        // Column types follow the order of ResponseCodeColumns.columns(), and toList returns an
        // unmodifiable list.
        return ResponseCodeColumns.columns().stream().map(ColumnMetaData::getColumnType).toList();
    }

    @Override
    protected final uk.co.mivotor.ui.javafx.ProjectDropPane createView(final MainWindow metricsFX, final ProjectContext metrics) {
        return new DemoPlaceholder("UrlsTab", this.getNode(), metricsFX, metrics, this.dataConsumer);
    }

    @Override
    protected final boolean hasData() {
        // Returns true exactly when the log file config reports zero rows.
        return project.getConfig().getBackEndConfig().getLogFileConfig().getNumRows() == 0L;
    }

    @Override
    protected final Map<String, uk.co.mivotor.ui.javafx.ColumnFilterPanel> getTabHandlers() {
        return this.detailTabsSupplier.get();
    }

    @Override
    protected final String getStatusText(final int n) {
        // The row count n is inserted into the translated total text.
        return uk.co.mivotor.ui.a.Translations.translate("responsecodes.filtertotal", new Object[] { n });
    }

    @Override
    protected final List<SerializableProperty<?>> getProperties(final ProjectConfig projectConfig) {
        return new UrlsTabSerializableProperties().properties(projectConfig);
    }

    @Override
    protected final void applySort(final SortData sortData) {
        final ProjectConfig congfig2;
        (congfig2 = project.getConfig()).getFrontEndConfig().getUrlsTabConfig().setSortData(sortData);
        project.saveConfig();
    }

    @Override
    protected final void prepareData() {
        // Attaches the switcher, then enables the toolbar from the current row count and again on
        // each change. For example, a count going from 0 to 1200 enables it, and a drop back to 0
        // disables it.
        this.tableController.attach();
        final ProjectConfig congfig;
        this.setToolBarEnabled((congfig = project.getConfig()).getBackEndConfig().getLogFileConfig().getNumRows() != 0L);
        congfig.getBackEndConfig().getLogFileConfig().getNumRowsProperty().addChangeListener((ChangeListener) (observableValue, long1, long2) -> this.setToolBarEnabled((Long) long2 != 0L));
    }

    @Override
    protected final String getExportFileName() {
        // Joins three parts with spaces: the translated tab name, the group label and the
        // comparison type label, the last coming from searchText().
        return uk.co.mivotor.ui.a.Translations.translate("tab.urls") + " " + this.filterText() + " " + this.searchText();
    }

    @Override
    protected final List<uk.co.mivotor.analyser.h.SummaryRow> getExportFilters() {
        // Builds a fresh request from the current config and takes its donor request, the plain
        // UrlsRequest, so the export context reflects the settings in force now.
        final UrlsRequest queryData = ((UrlDataComparisonRequest) this.createRequest()).getDonorRequest();
        final List<uk.co.mivotor.analyser.h.SummaryRow> list;
        (list = new ArrayList<uk.co.mivotor.analyser.h.SummaryRow>()).add(new uk.co.mivotor.analyser.h.SummaryRow(uk.co.mivotor.ui.a.Translations.translate("export.context.tab"), uk.co.mivotor.ui.a.Translations.translate("tab.urls")));
        list.add(uk.co.mivotor.a.ExportContext.dateRange(queryData.getDateRange()));
        list.add(new uk.co.mivotor.analyser.h.SummaryRow(uk.co.mivotor.ui.a.Translations.translate("export.context.filter"), queryData.getContentGroup().getLabel()));
        list.add(new uk.co.mivotor.analyser.h.SummaryRow(uk.co.mivotor.ui.a.Translations.translate("export.context.searchtext"), queryData.getSearchText()));
        list.add(new uk.co.mivotor.analyser.h.SummaryRow(uk.co.mivotor.ui.a.Translations.translate("export.context.sortcolumn"), queryData.getSortData().getSortColumnProperty().getLocalizedName()));
        list.add(uk.co.mivotor.a.ExportContext.sortType(queryData.getSortData().getSortType()));
        return list;
    }
    
    /**
     * Collects every query setting from the current project config and the URLs tab config into
     * one query.
     */
    private UrlDataComparisonRequest buildQuery(final ProjectConfig projectConfig) {
        final UrlsTabConfig urlsTabConfig = projectConfig.getFrontEndConfig().getUrlsTabConfig();
        // Date range, bot verification display and user agent come from the front-end config; the
        // user agent list comes from the back-end config; group, sort and search text come from
        // the URLs tab config.
        final uk.co.mivotor.analyser.project.api.ApiRequestBuilder builder = new UrlsRequestBuilder()
                .dateRange(projectConfig.getFrontEndConfig().getDateRangeConfig().getZonedDateRange())
                .botVerificationDisplayType(projectConfig.getFrontEndConfig().getBotVerificationDisplayType()).setContentGroup(urlsTabConfig.getUrlsFilterType())
                .userAgent(projectConfig.getFrontEndConfig().getUserAgent()).setUserAgents(projectConfig.getBackEndConfig().getUserAgents())
                .sortData(urlsTabConfig.getSortData()).searchText(urlsTabConfig.getSearchText());
        // The projection supplier defers the showCancelled call until the builder uses it. The
        // built request is then wrapped by the factory according to the stored comparison type.
        final UrlsRequest queryData = ((UrlsRequestBuilder) builder.projection(() -> this.showCancelled())).build();
        return UrlDataRequestFactory.create(urlsTabConfig.getUrlDataComparisonType(), queryData);
    }
    
    private UrlsTabConfig urlsTabConfig() {
        return project.getConfig().getFrontEndConfig().getUrlsTabConfig();
    }
    
    private String filterText() {
        return project.getConfig().getFrontEndConfig().getUrlsTabConfig().getUrlsFilterType().getLabel();
    }
    
    private String searchText() {
        // Returns the comparison type's label, not the search text.
        return project.getConfig().getFrontEndConfig().getUrlsTabConfig().getUrlDataComparisonType().getLabel();
    }

    @Override
    protected final BooleanProperty exportDisabledProperty() {
        // Export is disabled according to the switcher's active property.
        return this.tableController.active();
    }

    @Override
    protected final uk.co.mivotor.analyser.project.api.ApiRequest buildRequest(final ProjectConfig projectConfig) {
        return this.buildQuery(projectConfig);
    }

    @Override
    protected final AbstractTabConfig getTabConfig() {
        return this.urlsTabConfig();
    }
}
