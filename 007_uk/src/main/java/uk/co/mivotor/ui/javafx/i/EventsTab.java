/*
 * Shows event rows as a paged table with a URL details pane beside it, and ties that table to the
 * project configuration. The constructor builds the details tab, the toolbar and a ListTableView
 * whose row handler forwards each page request to the project manager's requestEventRows. The base
 * view calls the overrides here for columns, request, export summary and tracked properties.
 * applySort writes the chosen sort into the events tab config and saves the project, so the next
 * request from buildEventsRequest uses the new order.
 */
package uk.co.mivotor.ui.javafx.i;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javafx.beans.value.ChangeListener;
import javafx.scene.control.TabPane;
import javafx.scene.layout.Priority;

import uk.co.mivotor.analyser.column.AbstractColumnType;
import uk.co.mivotor.analyser.column.ColumnMetaData;
import uk.co.mivotor.analyser.column.LogColumns;
import uk.co.mivotor.analyser.project.api.SortData;
import uk.co.mivotor.analyser.project.api.responsecodes.StringListRequestBuilder;
import uk.co.mivotor.analyser.project.api.responsecodes.ResponseCodesEventsRequest;
import uk.co.mivotor.analyser.project.config.AbstractTabConfig;
import uk.co.mivotor.analyser.project.config.EventsTabConfig;
import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.analyser.project.config.SerializableProperty;
import uk.co.mivotor.ui.javafx.MainWindow;
import uk.co.mivotor.ui.javafx.ListTableView;
import uk.co.mivotor.ui.javafx.UrlContextMenuProvider;
import uk.co.mivotor.ui.javafx.MainWindowController;
import uk.co.mivotor.ui.javafx.DemoPlaceholder;
import uk.co.mivotor.ui.javafx.AbstractAnalysisView;
import uk.co.mivotor.ui.javafx.u.ProjectContext;

public final class EventsTab extends AbstractAnalysisView
{
    /**
     * Created once in the constructor; the same instance is both added as a tab and returned by
     * getTabHandlers.
     */
    private final EventsUrlInfoTab urlInfoTab;

    public EventsTab(final TabPane paramTabPane, final MainWindowController paramSFMainWindow,
            final MainWindowController paramConfWindow, final Consumer paramConsumer)
    {
        super("EventsTab", paramTabPane, "tab.events", true, paramSFMainWindow, paramConfWindow,
                paramConsumer);

        urlInfoTab = new EventsUrlInfoTab(paramSFMainWindow, paramConfWindow);
        // The title uses the same translation key as the entry in getTabHandlers, so the tab title
        // and the handler map key match.
        addTab(uk.co.mivotor.ui.a.Translations.translate(
                "tab.detailstab.urldetails"), urlInfoTab.getNode());

        // The spacer grows with Priority.ALWAYS and takes the spare toolbar width after the export
        // button.
        toolBar.getItems().addAll(exportButton,
                uk.co.mivotor.utils.W.f.b.LayoutUtils.horizontalGrowSpacer(Priority.ALWAYS));

        // The handler lambda reads project only when a page is requested. The context menu gets
        // the owner window through a supplier, so the window is looked up from the toolbar when
        // the menu needs it rather than now. getColumns uses no instance state, so calling it from
        // the constructor gives the full column list.
        initView(new ListTableView(this,
                (uk.co.mivotor.ui.javafx.n.RequestHandler<ResponseCodesEventsRequest>) (paramInt1, paramInt2, paramInt3) -> project.getManager()
                        .requestEventRows(paramInt1, paramInt2, paramInt3),
                new UrlContextMenuProvider(()->uk.co.mivotor.utils.W.f.FxUtils
                .getOwnerWindow(toolBar)), paramSFMainWindow, paramConfWindow,
                getColumns()));
    }

    @Override
    protected final List<AbstractColumnType> getColumns()
    {
        // Maps each LogColumns entry to its column type in the same order; toList returns an
        // unmodifiable list.
        return LogColumns.columns().stream()
                .map(ColumnMetaData::getColumnType).toList();
    }

    @Override
    protected final uk.co.mivotor.ui.javafx.ProjectDropPane createView(
            final MainWindow paramList,
            final ProjectContext paramByteArrayOutputStream)
    {
        return new DemoPlaceholder("EventsTab", this.getNode(), paramList,
                paramByteArrayOutputStream, this.dataConsumer);
    }

    @Override
    protected final boolean hasData()
    {
        if (project.getConfig().getBackEndConfig().getLogFileConfig().getNumRows() == 0L)
        {
            return true;
        }
        return false;
    }

    @Override
    protected final Map<String, uk.co.mivotor.ui.javafx.ColumnFilterPanel> getTabHandlers()
    {
        // Built anew on each call with one entry, the URL details tab, keyed by its translated
        // title.
        Map<String, uk.co.mivotor.ui.javafx.ColumnFilterPanel> localHashMap = new HashMap<>();

        localHashMap.put(uk.co.mivotor.ui.a.Translations.translate(
                "tab.detailstab.urldetails"), urlInfoTab);

        return localHashMap;
    }

    @Override
    protected final String getStatusText(final int paramInt)
    {
        // The count fills in the translated responsecodes.filtertotal message; a count of 250
        // gives that text with 250 in it.
        return uk.co.mivotor.ui.a.Translations.translate("responsecodes.filtertotal",
                paramInt);
    }

    @Override
    protected final List<SerializableProperty<?>> getProperties(final ProjectConfig projectConfig)
    {
        return new EventsPropertyProvider().properties(projectConfig);
    }

    @Override
    protected final void applySort(final SortData sortData)
    {
        // The sort is stored in the events tab config before saveConfig, so the saved project and
        // the next request from buildEventsRequest both carry it.
        ProjectConfig localProjectTabsConfig = project.getConfig();
        localProjectTabsConfig.getFrontEndConfig().getEventsTabConfig().setSortData(sortData);
        project.saveConfig();
    }

    @Override
    protected final void prepareData()
    {
        // The toolbar is enabled only when rows are loaded, and a listener on the row-count
        // property keeps it in step. The cast requires that property to carry Long values, and
        // each call to prepareData registers one more listener.
        setToolBarEnabled(
                project.getConfig().getBackEndConfig().getLogFileConfig().getNumRows() != 0L);
        project.getConfig().getBackEndConfig().getLogFileConfig().getNumRowsProperty()
                .addChangeListener((ChangeListener) (observable, oldValue, newValue) ->
                            setToolBarEnabled(((Long) newValue).longValue() != 0L));
    }

    @Override
    protected final String getExportFileName()
    {
        return uk.co.mivotor.ui.a.Translations.translate("tab.events");
    }

    @Override
    protected final List<uk.co.mivotor.analyser.h.SummaryRow> getExportFilters()
    {
        // The cast assumes the current request was built by buildEventsRequest in this class.
        ResponseCodesEventsRequest request = (ResponseCodesEventsRequest) createRequest();
        // The rows go in this order: tab name, date range, search text, sort column, sort type.
        // All of them are read from the rebuilt request rather than straight from the config.
        List<uk.co.mivotor.analyser.h.SummaryRow> localList = new ArrayList<>();

        localList.add(new uk.co.mivotor.analyser.h.SummaryRow(
                uk.co.mivotor.ui.a.Translations.translate("export.context.tab"),
                uk.co.mivotor.ui.a.Translations.translate("tab.events")));
        // The date range and search text, as the other tabs' exports write them.
        localList.add(uk.co.mivotor.a.ExportContext.dateRange(request.getDateRange()));
        localList.add(new uk.co.mivotor.analyser.h.SummaryRow(
                uk.co.mivotor.ui.a.Translations.translate("export.context.searchtext"), request.getSearchText()));

        localList.add(new uk.co.mivotor.analyser.h.SummaryRow(
                uk.co.mivotor.ui.a.Translations.translate("export.context.sortcolumn"),
                request.getSortData().getSortColumnProperty().getLocalizedName()));

        localList.add(uk.co.mivotor.a.ExportContext
                .sortType(request.getSortData().getSortType()));
        return localList;
    }

    /**
     * Reads each filter from the given config in turn; sort data and search text come from the
     * events tab config, and the rest from the front-end config.
     */
    private ResponseCodesEventsRequest buildEventsRequest(ProjectConfig projectConfig)
    {
        // The last step takes a supplier, so that value is read when the request asks for it, not
        // when it is built.
        StringListRequestBuilder localBuilder = new StringListRequestBuilder().dateRange(
                projectConfig.getFrontEndConfig().getDateRangeConfig().getZonedDateRange());
        localBuilder = localBuilder
                .botVerificationDisplayType(projectConfig.getFrontEndConfig().getBotVerificationDisplayType());
        localBuilder = localBuilder
                .userAgent(projectConfig.getFrontEndConfig().getUserAgent());
        localBuilder = localBuilder
                .sortData(projectConfig.getFrontEndConfig().getEventsTabConfig().getSortData());
        localBuilder = localBuilder
                .searchText(projectConfig.getFrontEndConfig().getEventsTabConfig().getSearchText());
        localBuilder = localBuilder
                .projection(() -> showCancelled());

        return localBuilder.build();
    }

    private EventsTabConfig eventsConfig()
    {
        return project.getConfig().getFrontEndConfig()
                .getEventsTabConfig();
    }

    @Override
    protected final uk.co.mivotor.analyser.project.api.ApiRequest buildRequest(ProjectConfig projectConfig)
    {
        // Uses the config passed in rather than project.getConfig(), so the request reflects
        // whichever ProjectConfig the caller supplies.
        return buildEventsRequest(projectConfig);
    }

    @Override
    protected final AbstractTabConfig getTabConfig()
    {
        // The same events tab config object that applySort writes to and buildEventsRequest reads
        // from.
        return eventsConfig();
    }
}
