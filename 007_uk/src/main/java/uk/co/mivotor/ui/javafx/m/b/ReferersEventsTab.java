/*
 * Fills an AbstractDataTab with event rows that match the current referer selection. Rows come
 * from the project manager through a RequestHandler method reference. Each request is built from
 * the project config: the date range, bot verification display type, user agent, and the visible
 * columns come from the front-end config, and the sort and search text come from the referers
 * events config. Sort changes are written back to that config and saved. Export context rows are
 * read from the request that currentResult returns. refreshData pushes any stored sort to the
 * table.
 */
package uk.co.mivotor.ui.javafx.m.b;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.a.ExportContext;
import uk.co.mivotor.analyser.column.AbstractColumnType;
import uk.co.mivotor.analyser.column.ColumnMetaData;
import uk.co.mivotor.analyser.column.TableRow;
import uk.co.mivotor.analyser.column.LogColumns;
import uk.co.mivotor.analyser.project.api.SortData;
import uk.co.mivotor.analyser.project.api.responsecodes.StringListBatchRequestBuilder;
import uk.co.mivotor.analyser.project.api.responsecodes.ReferersEventsRequest;
import uk.co.mivotor.analyser.project.config.AbstractDetailsTabConfig;
import uk.co.mivotor.analyser.project.config.EventsConfig;
import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.analyser.project.config.SerializableProperty;
import uk.co.mivotor.ui.a.Translations;
import uk.co.mivotor.ui.javafx.MainWindow;
import uk.co.mivotor.ui.javafx.AbstractDataTab;
import uk.co.mivotor.ui.javafx.n.RequestHandler;
import uk.co.mivotor.ui.javafx.s.UserAgentsPropertyProvider;
import uk.co.mivotor.ui.javafx.u.ProjectContext;
import uk.co.mivotor.utils.utils.SortType;

public final class ReferersEventsTab extends AbstractDataTab {

    public ReferersEventsTab(MainWindow context, ProjectContext controller) {
        // The three placeholder keys cover no referer, several referers and too many referers
        // being selected.
        super("ReferersEventsTab", new UserAgentsPropertyProvider(), true, context, controller,
                "table.placeholder.referer.none_selected",
                "table.placeholder.referer.multiple_selected",
                "table.placeholder.referer.too_many_selected");
    }

    @Override
    protected final RequestHandler<ReferersEventsRequest> createItemSource() {
        // The receiver project.getManager() is evaluated when this method runs, so the returned
        // handler stays bound to that manager; its method matches RequestHandler's single method,
        // which takes a cancel policy, a request and a row callback.
        return project.getManager()::requestRefererEventRows;
    }

    @Override
    protected final List<AbstractColumnType> createColumnTypes() {
        // Gives one column type per entry of LogColumns.columns(), in the same order.
        return LogColumns.columns().stream()
                .map(ColumnMetaData::getColumnType)
                .toList();
    }

    @Override
    protected final String getTotalLabel(int count) {
        // The count is passed as the argument of the translated total label.
        return Translations.translate("responsecodes.events.totalevents", count);
    }

    /**
     * Used by getDetailsConfig; sortTable and createRequest reach the same EventsConfig through
     * the full path.
     */
    private EventsConfig eventsConfig() {
        return project.getConfig().getFrontEndConfig().getReferersTabConfig().getEventsConfig();
    }

    @Override
    protected final String getExportFileName() {
        return Translations.translate("tab.detailstab.events");
    }

    @Override
    protected final List<SerializableProperty<?>> getSerializableProperties() {
        final ProjectConfig config = project.getConfig();
        // The fixed-size Arrays.asList result is copied into an ArrayList, so callers can add to
        // or remove from the returned list.
        return new ArrayList<>(Arrays.asList(config.getFrontEndConfig().getDateRangeConfig().getTimeZoneProperty(),
                config.getFrontEndConfig().getReferersTabConfig().getEventsConfig().getSearchTextProperty(),
                config.getFrontEndConfig().getReferersTabConfig().getEventsConfig().getSortDataProperty(),
                config.getFrontEndConfig().getBotVerificationDisplayTypeProperty()));
    }

    @Override
    protected final void sortTable(SortData sortData) {
        final ProjectConfig config = project.getConfig();
        // Stores the new sort in the events config before saveConfig runs on the context, so
        // anything built from the config afterwards sees the new sort.
        config.getFrontEndConfig().getReferersTabConfig().getEventsConfig().setSortData(sortData);
        project.saveConfig();
    }

    @Override
    protected final List<uk.co.mivotor.analyser.h.SummaryRow> createExportOptions() {
        // Cast assumes the current request was built by createRequest, which always returns an
        // ReferersEventsRequest.
        final ReferersEventsRequest request = (ReferersEventsRequest) currentResult();
        final List<uk.co.mivotor.analyser.h.SummaryRow> export = new ArrayList<>();
        // The export rows follow a fixed order: the tab name, the date range, the search text, the
        // localized sort column name, then the sort type.
        export.add(new uk.co.mivotor.analyser.h.SummaryRow(Translations.translate("export.context.tab"), Translations.translate("tab.detailstab.events")));
        export.add(ExportContext.dateRange(request.getDateRange()));
        // The search text and sort come from the request rather than the live config, so the
        // export describes the data that was actually requested.
        export.add(new uk.co.mivotor.analyser.h.SummaryRow(Translations.translate("export.context.searchtext"), request.getSearchText()));
        export.add(new uk.co.mivotor.analyser.h.SummaryRow(Translations.translate("export.context.sortcolumn"), request.getSortData().getSortColumnProperty().getLocalizedName()));
        export.add(ExportContext.sortType(request.getSortData().getSortType()));
        return export;
    }

    @Override
    protected final void refreshData() {
        final AbstractDetailsTabConfig detailsTabConfig = project.getConfig().getFrontEndConfig().getReferersTabConfig().getEventsConfig();
        // onSortChanged is called only when the stored sort type is not UNSORTED; with UNSORTED
        // nothing is passed to the table here.
        if (detailsTabConfig.getSortData().getSortType() != SortType.UNSORTED) {
            table.onSortChanged(detailsTabConfig.getSortData().getSortColumnProperty().getDbFieldName(), detailsTabConfig.getSortData().getSortType());
        }
    }

    /**
     * Every input is read from the config argument, not from project.getConfig(), so the request
     * reflects whichever config the caller passes.
     */
    private ReferersEventsRequest createRequest(ProjectConfig config) {
        // Column names are taken from the same columns as seriesNames in the time series tab, so
        // the request asks for the visible columns in display order.
        final List<String> columns = getColumns().stream()
                .map(TableRow::getText4)
                .toList();
        // Builder arguments mix project-wide settings with the events sort held in the events
        // config; the final build() builds the request.
        return new StringListBatchRequestBuilder().dateRange(config.getFrontEndConfig().getDateRangeConfig().getZonedDateRange())
                .botVerificationDisplayType(config.getFrontEndConfig().getBotVerificationDisplayType())
                .withValues(columns)
                .userAgent(config.getFrontEndConfig().getUserAgent())
                .sortData(config.getFrontEndConfig().getReferersTabConfig().getEventsConfig().getSortData())
                .searchText(config.getFrontEndConfig().getReferersTabConfig().getEventsConfig().getSearchText())
                .build();
    }

    @Override
    protected final boolean allowsSingleRowLoad() {
        return true;
    }

    @Override
    protected final uk.co.mivotor.analyser.project.api.ApiRequest getResult(ProjectConfig config) {
        // Delegates to createRequest, so every result built here is a ReferersEventsRequest.
        return createRequest(config);
    }

    @Override
    protected final AbstractDetailsTabConfig getDetailsConfig() {
        return eventsConfig();
    }

}
