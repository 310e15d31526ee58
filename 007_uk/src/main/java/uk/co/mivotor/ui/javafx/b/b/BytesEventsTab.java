/*
 * Shows the event rows for the rows currently selected in the columns, loading them through the
 * project manager's bytes event request. Each request is rebuilt from the project config: its date
 * range, bot verification display type and user agent, plus the sort data and search text kept in
 * the bytes tab's events config. A sort change is written back into that config and saved, and
 * refreshData replays any saved sort onto the table. Export headers are read from currentResult,
 * so they describe the request that produced the rows on screen rather than the config as it is
 * now.
 */
package uk.co.mivotor.ui.javafx.b.b;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.a.ExportContext;
import uk.co.mivotor.analyser.column.AbstractColumnType;
import uk.co.mivotor.analyser.column.ColumnMetaData;
import uk.co.mivotor.analyser.column.TableRow;
import uk.co.mivotor.analyser.column.LogColumns;
import uk.co.mivotor.analyser.h.SummaryRow;
import uk.co.mivotor.analyser.project.api.SortData;
import uk.co.mivotor.analyser.project.api.responsecodes.StringListRequestBuilder;
import uk.co.mivotor.analyser.project.api.responsecodes.ResponseCodesEventsRequest;
import uk.co.mivotor.analyser.project.config.AbstractDetailsTabConfig;
import uk.co.mivotor.analyser.project.config.EventsConfig;
import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.analyser.project.config.SerializableProperty;
import uk.co.mivotor.ui.javafx.MainWindow;
import uk.co.mivotor.ui.javafx.AbstractDataTab;
import uk.co.mivotor.ui.javafx.u.ProjectContext;
import uk.co.mivotor.utils.utils.SortType;

public final class BytesEventsTab extends AbstractDataTab<ResponseCodesEventsRequest> {

    public BytesEventsTab(MainWindow projectWindow, ProjectContext projectConfigService) {
        // The three keys are the placeholder messages for no selection, multiple selection and too
        // large a selection, in the order the base class expects.
        super("BytesEventsTab",
              new uk.co.mivotor.ui.javafx.b.BytesTabProperties(),
              true,
              projectWindow,
              projectConfigService,
              "table.placeholder.url.none_selected",
              "table.placeholder.url.multiple_selected",
              "table.placeholder.url.too_many_selected"
        );
    }

    @Override
    protected final uk.co.mivotor.ui.javafx.n.RequestHandler<ResponseCodesEventsRequest> createItemSource() {
        // A bound method reference evaluates project.getManager() here, once, so the handler keeps
        // using the manager that existed when the item source was created.
        return project.getManager()::requestBytesEventRows;
    }

    @Override
    protected final List<AbstractColumnType> createColumnTypes() {
        // Column types follow the order of LogColumns' metadata, which fixes the order the table
        // shows them in.
        return LogColumns.columns()
                          .stream()
                          .map(ColumnMetaData::getColumnType)
                          .toList();
    }

    @Override
    protected final String getTotalLabel(final int total) {
        // The total is passed as the message argument, so the translated text carries the event
        // count.
        return uk.co.mivotor.ui.a.Translations.translate("responsecodes.events.totalevents", total);
    }

    /**
     * Single path to the bytes tab's events config, shared by refreshData and getDetailsConfig so
     * both read the same sort and search settings.
     */
    private EventsConfig getEventsConfig() {
        return project.getConfig()
                                    .getFrontEndConfig().getBytesTabConfig().getEventsConfig();
    }

    @Override
    protected final String getExportFileName() {
        return uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.events");
    }

    @Override
    protected final List<SerializableProperty<?>> getSerializableProperties() {
        final ProjectConfig projectConfig = project.getConfig();
        // Arrays.asList gives a fixed-size list; copying it into an ArrayList returns a list that
        // can grow.
        return new ArrayList<>(Arrays.asList(
                projectConfig.getFrontEndConfig().getDateRangeConfig().getTimeZoneProperty(),
                projectConfig.getFrontEndConfig().getBytesTabConfig().getEventsConfig().getSearchTextProperty(),
                projectConfig.getFrontEndConfig().getBytesTabConfig().getEventsConfig().getSortDataProperty(),
                projectConfig.getFrontEndConfig().getBotVerificationDisplayTypeProperty()
        ));
    }

    @Override
    protected final void sortTable(final SortData saved) {
        // The sort is stored in the config and then saved, so it is still in place after the
        // project is reopened.
        project.getConfig()
                                  .getFrontEndConfig()
                                  .getBytesTabConfig()
                                  .getEventsConfig()
                                  .setSortData(saved);
        project.saveConfig();
    }

    @Override
    protected final List<SummaryRow> createExportOptions() {
        // Every header below is read from this result, so it has to be the request that loaded the
        // rows being exported.
        final ResponseCodesEventsRequest response = currentResult();

        final List<SummaryRow> exportHeaders = new ArrayList<>();
        exportHeaders.add(new SummaryRow(uk.co.mivotor.ui.a.Translations.translate("export.context.tab"),
                uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.events")));
        exportHeaders.add(ExportContext.dateRange(response.getDateRange()));
        exportHeaders.add(new SummaryRow(uk.co.mivotor.ui.a.Translations.translate("export.context.searchtext"),
                response.getSearchText()));
        exportHeaders.add(new SummaryRow(uk.co.mivotor.ui.a.Translations.translate("export.context.sortcolumn"),
                response.getSortData().getSortColumnProperty().getLocalizedName()));
        exportHeaders.add(ExportContext.sortType(response.getSortData().getSortType()));
        return exportHeaders;
    }

    @Override
    protected final void refreshData() {
        final AbstractDetailsTabConfig tabConfig = getEventsConfig();
        // An UNSORTED setting is skipped, leaving the table order as it was instead of forcing a
        // sort column.
        if (tabConfig.getSortData().getSortType() != SortType.UNSORTED) {
            table.onSortChanged(tabConfig.getSortData().getSortColumnProperty().getDbFieldName(),
                                                    tabConfig.getSortData().getSortType());
        }
    }

    /**
     * The values are the text1 of each selected column, so the events are limited to the rows
     * picked in the tab; the sort and search text come from the events config, not from the table.
     */
    private ResponseCodesEventsRequest buildSummary(final ProjectConfig projectConfig) {
        return new StringListRequestBuilder()
                .withValues(getColumns().stream().map(TableRow::getText1).toList())
                .dateRange(projectConfig.getFrontEndConfig().getDateRangeConfig().getZonedDateRange())
                .botVerificationDisplayType(projectConfig.getFrontEndConfig().getBotVerificationDisplayType())
                .userAgent(projectConfig.getFrontEndConfig().getUserAgent())
                .sortData(projectConfig.getFrontEndConfig().getBytesTabConfig().getEventsConfig().getSortData())
                .searchText(projectConfig.getFrontEndConfig().getBytesTabConfig().getEventsConfig().getSearchText())
                .build();
    }

    @Override
    protected final boolean allowsSingleRowLoad() {
        return true;
    }

    @Override
    protected final ResponseCodesEventsRequest getResult(final ProjectConfig projectConfig) {
        // Builds a fresh request from the config passed in on each call, so changes to the config
        // since the last load are picked up.
        return buildSummary(projectConfig);
    }

    @Override
    protected final AbstractDetailsTabConfig getDetailsConfig() {
        return getEventsConfig();
    }

}
