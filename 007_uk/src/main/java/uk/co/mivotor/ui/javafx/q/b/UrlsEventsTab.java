/*
 * Shows the event rows for the selected URLs in a table and keeps that table's sort and search
 * settings in the URLs tab's events config. Rows are fetched by passing a
 * ResponseCodesEventsRequest to the project's RequestManager.requestUrlEventRows. getResult builds
 * that request from the front-end and events config. sortTable writes a new sort into the config
 * and saves it, and refreshData pushes a stored sort back to the table. createExportOptions reads
 * the current request back to describe an export.
 */
package uk.co.mivotor.ui.javafx.q.b;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.a.ExportContext;
import uk.co.mivotor.analyser.column.AbstractColumnType;
import uk.co.mivotor.analyser.column.ColumnMetaData;
import uk.co.mivotor.analyser.column.TableRow;
import uk.co.mivotor.analyser.column.LogColumns;
import uk.co.mivotor.analyser.project.api.SortData;
import uk.co.mivotor.analyser.project.api.responsecodes.StringListRequestBuilder;
import uk.co.mivotor.analyser.project.api.responsecodes.ResponseCodesEventsRequest;
import uk.co.mivotor.analyser.project.api.responsecodes.RequestManager;
import uk.co.mivotor.analyser.project.config.AbstractDetailsTabConfig;
import uk.co.mivotor.analyser.project.config.EventsConfig;
import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.analyser.project.config.SerializableProperty;
import uk.co.mivotor.ui.javafx.MainWindow;
import uk.co.mivotor.ui.javafx.AbstractDataTab;
import uk.co.mivotor.ui.javafx.q.UrlsTabSerializableProperties;
import uk.co.mivotor.ui.javafx.u.ProjectContext;
import uk.co.mivotor.utils.utils.SortType;

public final class UrlsEventsTab extends AbstractDataTab {
    public UrlsEventsTab(MainWindow context, ProjectContext settings) {
        // The arguments are the tab key, the properties object, a true flag and three translation
        // keys for the placeholder shown when no URL, several URLs or too many URLs are selected.
        super("UrlsEventTab",
                new UrlsTabSerializableProperties(), true,
                context,
                settings,
                "table.placeholder.url.none_selected",
                "table.placeholder.url.multiple_selected",
                "table.placeholder.url.too_many_selected");

        table.setId("urls_events_details_table_view");
    }

    @Override
    protected final uk.co.mivotor.ui.javafx.n.RequestHandler<ResponseCodesEventsRequest> createItemSource() {
        // The manager is fetched once, when the source is created, and the bound method reference
        // keeps that instance for every later request.
        final RequestManager store = project.getManager();
        return store::requestUrlEventRows;
    }

    @Override
    protected final List<AbstractColumnType> createColumnTypes() {
        // There is one column type per LogColumns metadata entry, in the same order, so the table
        // columns follow LogColumns.columns().
        return LogColumns.columns()
                .stream()
                .map(ColumnMetaData::getColumnType)
                .toList();
    }

    @Override
    protected final String getTotalLabel(final int count) {
        return uk.co.mivotor.ui.a.Translations.translate("responsecodes.events.totalevents", count);
    }

    private EventsConfig eventsConfig() {
        return project.getConfig()
                .getFrontEndConfig()
                .getUrlsTabConfig()
                .getEventsConfig();
    }

    @Override
    protected final List<SerializableProperty<?>> getSerializableProperties() {
        final ProjectConfig config = project.getConfig();

        // Copying into an ArrayList returns a resizable list, which Arrays.asList alone would not.
        // The order is time zone, search text, sort data and bot verification display type.
        return new ArrayList<>(Arrays.asList(
                config.getFrontEndConfig().getDateRangeConfig().getTimeZoneProperty(),
                config.getFrontEndConfig().getUrlsTabConfig().getEventsConfig().getSearchTextProperty(),
                config.getFrontEndConfig().getUrlsTabConfig().getEventsConfig().getSortDataProperty(),
                config.getFrontEndConfig().getBotVerificationDisplayTypeProperty()
        ));
    }

    /**
     * Stores the new sort in the events config first, then calls saveConfig on project;
     * swapping the order would act on the old sort.
     */
    @Override
    protected final void sortTable(final SortData sortData) {
        final EventsConfig config = project.getConfig()
                .getFrontEndConfig()
                .getUrlsTabConfig()
                .getEventsConfig();

        config.setSortData(sortData);

        project.saveConfig();
    }

    @Override
    protected final void refreshData() {
        final EventsConfig config = project.getConfig()
                .getFrontEndConfig()
                .getUrlsTabConfig()
                .getEventsConfig();

        // An UNSORTED sort is not pushed to the table. Any other sort type is passed on together
        // with the column's database field name, not its display name.
        if (config.getSortData().getSortType() != SortType.UNSORTED) {
            table.onSortChanged(config.getSortData().getSortColumnProperty().getDbFieldName(),
                    config.getSortData().getSortType());
        }
    }

    @Override
    protected final String getExportFileName() {
        return uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.events");
    }

    /**
     * The cast assumes the last request was built by buildDetailsRequest, which always returns
     * ResponseCodesEventsRequest.
     */
    @Override
    protected final List<uk.co.mivotor.analyser.h.SummaryRow> createExportOptions() {
        final ResponseCodesEventsRequest details = (ResponseCodesEventsRequest) currentResult();

        // The export gets five rows in a fixed order: tab name, date range, search text, localized
        // sort column name and sort type.
        final List<uk.co.mivotor.analyser.h.SummaryRow> exportContext = new ArrayList<>();
        exportContext.add(new uk.co.mivotor.analyser.h.SummaryRow(uk.co.mivotor.ui.a.Translations.translate("export.context.tab"),
                uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.events")));
        exportContext.add(ExportContext.dateRange(details.getDateRange()));
        exportContext.add(new uk.co.mivotor.analyser.h.SummaryRow(uk.co.mivotor.ui.a.Translations.translate("export.context.searchtext"),
                details.getSearchText()));
        exportContext.add(new uk.co.mivotor.analyser.h.SummaryRow(uk.co.mivotor.ui.a.Translations.translate("export.context.sortcolumn"),
                details.getSortData().getSortColumnProperty().getLocalizedName()));
        exportContext.add(ExportContext.sortType(details.getSortData().getSortType()));

        return exportContext;
    }

    /**
     * The values are the getText1 of each row in getColumns(), in order. Every other field is read
     * from the config argument, not from project.getConfig(), so the request reflects whatever
     * config the caller passes.
     */
    private ResponseCodesEventsRequest buildDetailsRequest(final ProjectConfig config) {
        return new StringListRequestBuilder()
                .withValues(getColumns().stream().map(TableRow::getText1).toList())
                .dateRange(config.getFrontEndConfig().getDateRangeConfig().getZonedDateRange())
                .botVerificationDisplayType(config.getFrontEndConfig().getBotVerificationDisplayType())
                .userAgent(config.getFrontEndConfig().getUserAgent())
                .sortData(config.getFrontEndConfig().getUrlsTabConfig().getEventsConfig().getSortData())
                .searchText(config.getFrontEndConfig().getUrlsTabConfig().getEventsConfig().getSearchText())
                .build();
    }

    @Override
    protected final boolean allowsSingleRowLoad() {
        // Returns true unconditionally, so this tab always allows single-row loading.
        return true;
    }

    @Override
    protected final uk.co.mivotor.analyser.project.api.ApiRequest getResult(final ProjectConfig config) {
        // Each call builds a new request from the given config.
        return buildDetailsRequest(config);
    }

    @Override
    protected final AbstractDetailsTabConfig getDetailsConfig() {
        // Hands the events config to the superclass as this tab's details config, the same object
        // that sortTable and refreshData change.
        return eventsConfig();
    }
}
