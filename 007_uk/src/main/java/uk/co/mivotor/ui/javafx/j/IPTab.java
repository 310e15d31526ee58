/*
 * Shows the rows returned by requestIpRows as a paged table with three detail tabs, and ties that
 * table to the project configuration. The constructor builds the info, events and time series
 * tabs, the toolbar and a ListTableView whose row handler forwards each page request to the
 * project manager. The base view calls the overrides for columns, request, export summary and
 * tracked properties. applySort writes the chosen sort into the IPs tab config and saves the
 * project, so the next request from buildIpsRequest uses the new order.
 */
package uk.co.mivotor.ui.javafx.j;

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
import uk.co.mivotor.analyser.column.ExtendedColumnList;
import uk.co.mivotor.analyser.project.api.SortData;
import uk.co.mivotor.analyser.project.api.responsecodes.IPsRequest;
import uk.co.mivotor.analyser.project.config.AbstractTabConfig;
import uk.co.mivotor.analyser.project.config.ReferersTabConfig;
import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.analyser.project.config.SerializableProperty;
import uk.co.mivotor.ui.javafx.MainWindow;
import uk.co.mivotor.ui.javafx.ListTableView;
import uk.co.mivotor.ui.javafx.MainWindowController;
import uk.co.mivotor.ui.javafx.DemoPlaceholder;
import uk.co.mivotor.ui.javafx.AbstractAnalysisView;
import uk.co.mivotor.ui.javafx.u.ProjectContext;

public final class IPTab extends AbstractAnalysisView
{
    /**
     * The three detail panes are created once in the constructor; each is both added as a tab and
     * returned from getTabHandlers.
     */
    private final IPInfoTab ipInfoTab;
    private final uk.co.mivotor.ui.javafx.j.b.IPsEventTab eventsTab;
    private final uk.co.mivotor.ui.javafx.j.a.IPsTimeSeriesDetailsTab timeSeriesTab;

    public IPTab(final TabPane paramTabPane, final MainWindowController paramSFMainWindow,
            final MainWindowController paramConfWindow, final Consumer paramConsumer)
    {
        super("IPTab", paramTabPane, "tab.ips", true, paramSFMainWindow, paramConfWindow,
                paramConsumer);

        ipInfoTab = new IPInfoTab(paramSFMainWindow, paramConfWindow);
        eventsTab = new uk.co.mivotor.ui.javafx.j.b.IPsEventTab(paramSFMainWindow, paramConfWindow);
        timeSeriesTab = new uk.co.mivotor.ui.javafx.j.a.IPsTimeSeriesDetailsTab(paramSFMainWindow, paramConfWindow);

        // Tabs appear in this order: IP info, events, time series. Each title uses the same
        // translation key as its getTabHandlers entry.
        addTab(uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.ipinfo"), ipInfoTab.getNode());
        addTab(uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.events"), eventsTab.getNode());
        addTab(uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.time_series"), timeSeriesTab.getNode());

        // The growing spacer after the export button takes up the rest of the toolbar width.
        toolBar.getItems().addAll(exportButton, uk.co.mivotor.utils.W.f.b.LayoutUtils.horizontalGrowSpacer(Priority.ALWAYS));

        // The handler lambda reads project only when a page is requested. Unlike the Events tab,
        // this view uses a copy context menu and the ExtendedColumnList columns.
        initView(new ListTableView(this,
                (uk.co.mivotor.ui.javafx.n.RequestHandler<IPsRequest>) (paramInt1, paramInt2, paramInt3) -> project.getManager().requestIpRows(paramInt1, paramInt2, paramInt3),
                new uk.co.mivotor.utils.W.h.a.CopyContextMenuFactory<>(), paramSFMainWindow, paramConfWindow, getColumns()));
    }

    @Override
    protected final List<AbstractColumnType> getColumns()
    {
        // Maps each ExtendedColumnList entry to its column type in order, giving an unmodifiable
        // list; it uses no instance state, so the constructor can call it.
        return ExtendedColumnList.getColumns().stream().map(ColumnMetaData::getColumnType).toList();
    }

    @Override
    protected final uk.co.mivotor.ui.javafx.ProjectDropPane createView(final MainWindow paramList,
            final ProjectContext paramByteArrayOutputStream)
    {
        return new DemoPlaceholder("IPTab", this.getNode(), paramList,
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
    protected final String getStatusText(final int paramInt)
    {
        // The count fills in the translated ips.total message; a count of 42 gives that text with
        // 42 in it.
        return uk.co.mivotor.ui.a.Translations.translate("ips.total", paramInt);
    }

    /**
     * Returns the IPs tab config, typed as ReferersTabConfig; buildIpsRequest reads the same
     * getIpsTabConfig entry.
     */
    private ReferersTabConfig ipsConfig()
    {
        return project.getConfig().getFrontEndConfig().getIpsTabConfig();
    }

    @Override
    protected final String getExportFileName()
    {
        return uk.co.mivotor.ui.a.Translations.translate("tab.ips");
    }

    @Override
    protected final List<SerializableProperty<?>> getProperties(final ProjectConfig projectConfig)
    {
        return new IPPropertyProvider().properties(projectConfig);
    }

    @Override
    protected final Map<String, uk.co.mivotor.ui.javafx.ColumnFilterPanel> getTabHandlers()
    {
        // A new map on each call with three entries, one per detail tab, keyed by translated
        // title; a lookup under any other title finds nothing.
        Map<String, uk.co.mivotor.ui.javafx.ColumnFilterPanel> localHashMap = new HashMap<>();

        localHashMap.put(uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.events"),
                eventsTab);

        localHashMap.put(uk.co.mivotor.ui.a.Translations.translate(
                "tab.detailstab.ipinfo"), ipInfoTab);

        localHashMap.put(uk.co.mivotor.ui.a.Translations.translate(
                "tab.detailstab.time_series"), timeSeriesTab);

        return localHashMap;
    }

    @Override
    protected final void applySort(final SortData sortData)
    {
        // Storing the sort before saveConfig means the saved project and the next buildIpsRequest
        // both carry it.
        ProjectConfig localProjectTabsConfig = project.getConfig();
        localProjectTabsConfig.getFrontEndConfig().getIpsTabConfig()
                .setSortData(sortData);
        project.saveConfig();

    }

    @Override
    protected final List<uk.co.mivotor.analyser.h.SummaryRow> getExportFilters()
    {
        // The cast assumes the current request was built by buildIpsRequest in this class.
        IPsRequest localInfoRequest = (IPsRequest) createRequest();

        // The rows go in this order: tab name, date range, search text, sort column, sort type.
        // Each comes from the request, so the export shows the same values the request was built
        // with.
        List<uk.co.mivotor.analyser.h.SummaryRow> localList = new ArrayList<>();

        localList.add(new uk.co.mivotor.analyser.h.SummaryRow(
                uk.co.mivotor.ui.a.Translations.translate("export.context.tab"),
                uk.co.mivotor.ui.a.Translations.translate("tab.ips")));

        localList.add(uk.co.mivotor.a.ExportContext.dateRange(localInfoRequest.getDateRange()));

        localList.add(new uk.co.mivotor.analyser.h.SummaryRow(
                uk.co.mivotor.ui.a.Translations.translate("export.context.searchtext"),
                localInfoRequest.getSearchText()));

        localList.add(new uk.co.mivotor.analyser.h.SummaryRow(
                uk.co.mivotor.ui.a.Translations.translate("export.context.sortcolumn"),
                localInfoRequest.getSortData().getSortColumnProperty().getLocalizedName()));

        localList.add(uk.co.mivotor.a.ExportContext
                .sortType(localInfoRequest.getSortData().getSortType()));

        return localList;
    }

    @Override
    protected final void prepareData()
    {
        ProjectConfig localProjectTabsConfig = project.getConfig();

        // The toolbar starts enabled only when rows exist; the listener below tracks later changes
        // to the row count.
        setToolBarEnabled(localProjectTabsConfig.getBackEndConfig().getLogFileConfig().getNumRows() != 0L);

        // The cast requires the row-count property to carry Long values, and each call to
        // prepareData adds another listener.
        localProjectTabsConfig.getBackEndConfig().getLogFileConfig().getNumRowsProperty()
                .addChangeListener((ChangeListener) (observable, oldValue, newValue) -> {
                    setToolBarEnabled(((Long) newValue).longValue() != 0L);
                });
    }

    private IPsRequest buildIpsRequest(final ProjectConfig paramProjectTabsConfig)
    {
        // Only getSortData and getSearchText are read from this config, and both are available on
        // AbstractTabConfig.
        AbstractTabConfig localTabConfig = paramProjectTabsConfig.getFrontEndConfig()
                .getIpsTabConfig();

        // The last step takes a supplier, so that value is read when the request asks for it, not
        // when it is built.
        uk.co.mivotor.analyser.project.api.responsecodes.PlainRequestBuilder localBuilder = new uk.co.mivotor.analyser.project.api.responsecodes.PlainRequestBuilder().dateRange(
                paramProjectTabsConfig.getFrontEndConfig().getDateRangeConfig()
                        .getZonedDateRange());
        // Each step's result is reassigned, so the chain works whether the builder returns itself
        // or a new builder.
        localBuilder = localBuilder
                .botVerificationDisplayType(paramProjectTabsConfig.getFrontEndConfig().getBotVerificationDisplayType());
        localBuilder = localBuilder
                .userAgent(paramProjectTabsConfig.getFrontEndConfig().getUserAgent());
        localBuilder = localBuilder
                .sortData(localTabConfig.getSortData());
        localBuilder = localBuilder
                .searchText(localTabConfig.getSearchText());
        localBuilder = localBuilder
                .projection(() -> showCancelled());

        return localBuilder
                .build();
    }

    @Override
    protected final uk.co.mivotor.analyser.project.api.ApiRequest buildRequest(
            final ProjectConfig projectConfig)
    {
        // Uses the config passed in rather than project.getConfig(), so the request reflects
        // whichever ProjectConfig the caller supplies.
        return buildIpsRequest(projectConfig);
    }

    @Override
    protected final AbstractTabConfig getTabConfig()
    {
        // The same config object that applySort writes to and buildIpsRequest reads from.
        return ipsConfig();
    }
}
