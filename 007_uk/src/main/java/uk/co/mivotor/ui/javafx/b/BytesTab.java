/*
 * Builds the bytes analysis tab, driven by the project's bytes tab settings. It has a main table
 * that can switch between a flat list and a tree view, plus URL details, events and time series
 * sub-tabs. Both table views fetch rows through the project manager, using a
 * UrlDataComparisonRequest that buildRequest assembles from the current config. The view switcher
 * is attached in prepareData and detached when the project is detached, and the toolbar is enabled
 * only while the log file holds rows. Sort changes are written back to the config and saved, and
 * export gets a summary of the request's date range, search text and sort.
 */
package uk.co.mivotor.ui.javafx.b;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javafx.beans.property.BooleanProperty;
import javafx.scene.control.TabPane;
import javafx.scene.layout.Priority;

import uk.co.mivotor.analyser.column.AbstractColumnType;
import uk.co.mivotor.analyser.column.ColumnMetaData;
import uk.co.mivotor.analyser.project.api.SortData;
import uk.co.mivotor.analyser.project.api.responsecodes.UrlDataRequestFactory;
import uk.co.mivotor.analyser.project.api.responsecodes.UrlsRequestBuilder;
import uk.co.mivotor.analyser.project.api.responsecodes.UrlDataComparisonRequest;
import uk.co.mivotor.analyser.project.config.AbstractTabConfig;
import uk.co.mivotor.analyser.project.config.BytesTabConfig;
import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.analyser.project.config.SerializableProperty;
import uk.co.mivotor.analyser.project.config.UrlDataComparisonType;
import uk.co.mivotor.ui.javafx.ViewSwitcher;
import uk.co.mivotor.ui.javafx.MainWindow;
import uk.co.mivotor.ui.javafx.ListTableView;
import uk.co.mivotor.ui.javafx.TreeTablePane;
import uk.co.mivotor.ui.javafx.MainWindowController;
import uk.co.mivotor.ui.javafx.DemoPlaceholder;
import uk.co.mivotor.ui.javafx.AbstractAnalysisView;
import uk.co.mivotor.ui.javafx.u.ProjectContext;
import uk.co.mivotor.utils.W.h.a.CopyContextMenuFactory;

public final class BytesTab extends AbstractAnalysisView {
    private final BytesUrlInfoTab urlDetailsTab;
    private final uk.co.mivotor.ui.javafx.b.b.BytesEventsTab eventsTab;
    private final uk.co.mivotor.ui.javafx.b.a.BytesTimeSeriesDetailsTab timeSeriesTab;
    private final ViewSwitcher<UrlDataComparisonRequest> bytesTable;

    public BytesTab(TabPane tabPane, MainWindowController profilesContainer, MainWindowController analysisSettingsContainer,
                    Consumer onPropertyChanged) {
        super("BytesTab", tabPane, "tab.bytes", true, profilesContainer, analysisSettingsContainer, onPropertyChanged);

        this.urlDetailsTab = new BytesUrlInfoTab(profilesContainer, analysisSettingsContainer);
        this.eventsTab = new uk.co.mivotor.ui.javafx.b.b.BytesEventsTab(profilesContainer, analysisSettingsContainer);
        this.timeSeriesTab = new uk.co.mivotor.ui.javafx.b.a.BytesTimeSeriesDetailsTab(profilesContainer, analysisSettingsContainer);

        // Sub-tabs are added under translated titles that getTabHandlers repeats, mapping the same
        // titles to the same tab objects.
        addTab(uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.urldetails"), urlDetailsTab.getNode());
        addTab(uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.events"), eventsTab.getNode());
        addTab(uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.time_series"), timeSeriesTab.getNode());

        // The list handler passes context, query and consumer straight on. The project field is
        // read when a request runs, not when the handler is built, so the handler serves whichever
        // project is attached.
        final var responseRepository =
                new ListTableView<>(this,
                        (uk.co.mivotor.ui.javafx.n.RequestHandler<UrlDataComparisonRequest>) (context, query, consumer) -> project.getManager()
                                .requestBytesRows(context, query, consumer),
                        new CopyContextMenuFactory<>(),
                        profilesContainer,
                        analysisSettingsContainer,
                        getColumns());

        // The tree handler drops the context and asks for tree rows. Its search text and expand
        // level come from suppliers that read the current bytes tab config each time they are
        // called.
        final var eventsRepository =
                new TreeTablePane(this,
                        (uk.co.mivotor.ui.javafx.n.RequestHandler<UrlDataComparisonRequest>) (context, query, consumer) -> project.getManager()
                                .requestBytesTreeRows(query, consumer),
                        new CopyContextMenuFactory<>(),
                        () -> project.getConfig().getFrontEndConfig().getBytesTabConfig().getSearchTextProperty(),
                        () -> project.getConfig().getFrontEndConfig().getBytesTabConfig().getTreeExpandLevelProperty(),
                        profilesContainer,
                        analysisSettingsContainer,
                        getColumns());

        // Switches between the list and tree views. It starts from the default view type and
        // follows the view type property stored in the bytes tab config.
        bytesTable = new ViewSwitcher<>(
                responseRepository, eventsRepository, this,
                uk.co.mivotor.analyser.project.config.BytesTabConfig.DEFAULT_TABLE_VIEW_TYPE,
                () -> project.getConfig().getFrontEndConfig().getBytesTabConfig().getTableViewTypeProperty(),
                profilesContainer, analysisSettingsContainer);

        final var content = toolBar.getItems();

        // The toolbar holds the export button, then a spacer that pushes the view switch to the
        // right, then the switch itself.
        content.addAll(exportButton, uk.co.mivotor.utils.W.f.b.LayoutUtils.horizontalGrowSpacer(Priority.ALWAYS), bytesTable.node());
        initView(bytesTable.current());
    }

    @Override
    protected final void onProjectDetached() {
        // Detaches the switcher before the base class handles the project detachment.
        bytesTable.detach();
        super.onProjectDetached();
    }

    @Override
    protected final List<AbstractColumnType> getColumns() {
        // Takes the type of every column in the base column list, keeping the list's order.
        return uk.co.mivotor.analyser.column.BaseColumnList.getColumns().stream()
                .map(ColumnMetaData::getColumnType)
                .toList();
    }

    @Override
    protected final uk.co.mivotor.ui.javafx.ProjectDropPane createView(MainWindow profilesContainer,
                                                                              ProjectContext analysisSettingsContainer) {
        return new DemoPlaceholder("BytesTab", getNode(), profilesContainer, analysisSettingsContainer, dataConsumer);
    }

    @Override
    protected final boolean hasData() {
        return project.getConfig().getBackEndConfig().getLogFileConfig().getNumRows() == 0;
    }

    @Override
    protected final Map<String, uk.co.mivotor.ui.javafx.ColumnFilterPanel> getTabHandlers() {
        // Keys are the same translated titles passed to addTab in the constructor.
        final Map<String, uk.co.mivotor.ui.javafx.ColumnFilterPanel> dataTabs = new HashMap<>();

        dataTabs.put(uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.urldetails"), urlDetailsTab);
        dataTabs.put(uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.events"), eventsTab);
        dataTabs.put(uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.time_series"), timeSeriesTab);

        return dataTabs;
    }

    @Override
    protected final String getStatusText(int resultCount) {
        return uk.co.mivotor.ui.a.Translations.translate("responsecodes.filtertotal", resultCount);
    }


    @Override
    protected final List<SerializableProperty<?>> getProperties(ProjectConfig activeProjectConfig) {
        return new BytesTabProperties().properties(activeProjectConfig);
    }

    @Override
    protected final void applySort(SortData sortData) {
        // Stores the new sort in the bytes tab config and saves the config at once, so the sort
        // persists and the next request built from that config uses it.
        final var analysisSettingsConfig = project.getConfig();

        analysisSettingsConfig.getFrontEndConfig().getBytesTabConfig().setSortData(sortData);
        project.saveConfig();
    }

    @Override
    protected final void prepareData() {
        bytesTable.attach();

        // Enables the toolbar for the current row count, then keeps it in step through a listener:
        // a count of zero disables it and any other count enables it.
        setToolBarEnabled(project.getConfig().getBackEndConfig().getLogFileConfig().getNumRows() != 0);

        project.getConfig().getBackEndConfig().getLogFileConfig().getNumRowsProperty().addChangeListener((observable, oldValue, newValue) ->
                setToolBarEnabled(newValue != 0)
        );
    }

    @Override
    protected final String getExportFileName() {
        return uk.co.mivotor.ui.a.Translations.translate("tab.bytes");
    }

    @Override
    protected final List<uk.co.mivotor.analyser.h.SummaryRow> getExportFilters() {
        // The current request supplies the exported summary; the cast gives access to its date
        // range, search text and sort data.
        final var cats = (UrlDataComparisonRequest) createRequest();
        final var categoryList = new ArrayList<uk.co.mivotor.analyser.h.SummaryRow>();

        // Rows are added in order: tab name, date range, search text, the sort column's localized
        // name, then sort type.
        categoryList.add(new uk.co.mivotor.analyser.h.SummaryRow(uk.co.mivotor.ui.a.Translations.translate("export.context.tab"), uk.co.mivotor.ui.a.Translations.translate("tab.bytes")));
        categoryList.add(uk.co.mivotor.a.ExportContext.dateRange(cats.getDateRange()));
        categoryList.add(new uk.co.mivotor.analyser.h.SummaryRow(uk.co.mivotor.ui.a.Translations.translate("export.context.searchtext"), cats.getSearchText()));
        categoryList.add(new uk.co.mivotor.analyser.h.SummaryRow(uk.co.mivotor.ui.a.Translations.translate("export.context.sortcolumn"), cats.getSortData().getSortColumnProperty().getLocalizedName()));
        categoryList.add(uk.co.mivotor.a.ExportContext.sortType(cats.getSortData().getSortType()));

        return categoryList;
    }

    /**
     * Builds a log file comparison request. It combines the front-end date range, bot verification
     * display type and user agent, the back-end user agent list, and this tab's sort and search
     * text. The projection supplier calls showCancelled() whenever the request reads it.
     */
    private UrlDataComparisonRequest createComparison(ProjectConfig projectConfig) {
        final var comparisonConfig = bytesTabConfig();

        return UrlDataRequestFactory.create(UrlDataComparisonType.URL_DATA_COMPARISON_LOG_FILE,
                new UrlsRequestBuilder()
                        .dateRange(projectConfig.getFrontEndConfig().getDateRangeConfig().getZonedDateRange())
                        .botVerificationDisplayType(projectConfig.getFrontEndConfig().getBotVerificationDisplayType())
                        .userAgent(projectConfig.getFrontEndConfig().getUserAgent())
                        .setUserAgents(projectConfig.getBackEndConfig().getUserAgents())
                        .sortData(comparisonConfig.getSortData())
                        .searchText(comparisonConfig.getSearchText())
                        .projection(() -> showCancelled())
                        .build()
        );
    }

    private BytesTabConfig bytesTabConfig() {
        return project.getConfig().getFrontEndConfig().getBytesTabConfig();
    }

    @Override
    protected final BooleanProperty exportDisabledProperty() {
        // Export's disabled state is tied to the view switcher's active property.
        return bytesTable.active();
    }

    @Override
    protected final uk.co.mivotor.analyser.project.api.ApiRequest buildRequest(ProjectConfig projectConfig) {
        return createComparison(projectConfig);
    }

    @Override
    protected final AbstractTabConfig getTabConfig() {
        return bytesTabConfig();
    }
}
