/*
 * Visitor that builds the database view for one comparison mode. The constructor copies the
 * request's start index and max results onto the donor request. Each visitor method first builds
 * currentTable from the donor request. logFile uses the donor request unchanged, while the other
 * modes use a copy with empty search text and the default sort. The method then sets result either
 * to that view or to a matched, not-in-crawl or not-in-log view layered over it. Those layered
 * views take their names from currentTable's resolved table, so currentTable must be assigned
 * before they are created.
 */
package uk.co.mivotor.analyser.project.api.b;

import java.sql.Connection;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.beans.property.SimpleObjectProperty;

import uk.co.mivotor.analyser.column.ColumnMetaDataList;
import uk.co.mivotor.analyser.db.a.NotInUrlDataTable;
import uk.co.mivotor.analyser.db.a.NotInLogFile;
import uk.co.mivotor.analyser.db.a.MatchedQuery;
import uk.co.mivotor.analyser.db.a.AbstractView;
import uk.co.mivotor.analyser.db.a.OptimisedViewResolver;
import uk.co.mivotor.analyser.db.tables.UrlSummaryTable;
import uk.co.mivotor.analyser.project.api.responsecodes.UrlsRequest;
import uk.co.mivotor.analyser.project.api.responsecodes.RequestCallback;
import uk.co.mivotor.analyser.project.api.responsecodes.UrlDataComparisonRequest;
import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.analyser.project.config.UrlDataComparisonVisitor;

public final class UrlDataComparisonTask implements UrlDataComparisonVisitor {

    private final SimpleObjectProperty<ProjectConfig> projectConfig;
    private final Supplier<Connection> connectionSupplier;
    private final UrlDataComparisonRequest request;
    private final OptimisedViewResolver urlDataAccess;
    /**
     * Null until one of the visitor methods has run.
     */
    private AbstractView result;
    /**
     * The base donor view for the current mode; tableName and the create methods read it, so it is
     * always assigned before them.
     */
    private AbstractView currentTable;
    private final RequestCallback resultFactory;

    public UrlDataComparisonTask(SimpleObjectProperty<ProjectConfig> projectConfig,
                                 Supplier<Connection> connectionSupplier,
                                 UrlDataComparisonRequest request,
                                 OptimisedViewResolver urlDataAccess,
                                 RequestCallback resultFactory) {

        this.projectConfig = projectConfig;
        this.connectionSupplier = connectionSupplier;
        this.request = request;
        this.urlDataAccess = urlDataAccess;
        this.resultFactory = resultFactory;
        // Must run before any visitor method, because each one builds its view from the donor
        // request or from a copy of it.
        configureRequest();
    }

    public final AbstractView getResult() {
        return result;
    }

    @Override
    public final void logFile() {
        // Uses the donor request as configured, so its own search text and sort apply, and the
        // result is the donor view itself.
        currentTable = createTable(request.getDonorRequest());
        result = currentTable;
    }

    @Override
    public final void matched() {
        // The base view comes from the normalised copy, and the matched view is then built over
        // it.
        currentTable = createTable(buildQuery());
        result = createMatchedTable();
    }

    @Override
    public final void notInUrlData() {
        currentTable = createTable(buildQuery());
        result = createNotInCrawlTable();
    }

    @Override
    public final void notInLogFile() {
        currentTable = createTable(buildQuery());
        result = createNotInLogTable();
    }

    private void configureRequest() {
        // Because buildQuery copies the donor request, every copied query inherits this paging as
        // well.
        request.getDonorRequest().setStartIdx(request.getStartIdx());
        request.getDonorRequest().setMaxResults(request.getMaxResults());
    }

    private MatchedQuery createMatchedTable() {
        return new MatchedQuery(connectionSupplier,
                request,
                currentTable,
                buildColumns(),
                tableName(),
                "_matched");
    }

    private NotInUrlDataTable createNotInCrawlTable() {
        return new NotInUrlDataTable(connectionSupplier,
                request,
                currentTable,
                request.getDonorColumnMetaDataList(),
                tableName(),
                "url_data", "_not_in_crawl_data_file");
    }

    private NotInLogFile createNotInLogTable() {
        // The table-name arguments come in the reverse order of createNotInCrawlTable, with
        // "url_data" before the resolved donor table name. The columns come from the project's
        // crawl configuration rather than from the donor.
        return new NotInLogFile(connectionSupplier,
                request,
                currentTable,
                projectConfig.get().getBackEndConfig().getUrlDataConfig().getColumnMetaDataList(),
                "url_data",
                tableName(), "_not_in_log_file");
    }

    /**
     * Result columns are the request columns followed by the crawl columns, with the two
     * UrlSummaryTable columns added to the crawl side.
     */
    private ColumnMetaDataList buildColumns() {
        final var crawlSelectColumns = new ColumnMetaDataList(
                projectConfig
                        .get().getBackEndConfig().getUrlDataConfig().getColumnMetaDataList());

        // POS and URL are removed by name, so they can only appear in the result through the donor
        // columns.
        crawlSelectColumns.removeByName(UrlSummaryTable.POS.getName());
        crawlSelectColumns.removeByName(UrlSummaryTable.URL.getName());

        // Donor columns come first, followed by the remaining crawl columns. For example, donor
        // [url, hits] and crawl [pos, url, title] combine to [url, hits, title].
        return new ColumnMetaDataList(
                Stream.concat(
                        request.getDonorColumnMetaDataList().stream(),
                        crawlSelectColumns.stream())
                        .collect(Collectors.toList()));
    }

    private AbstractView createTable(UrlsRequest urlQuery) {
        // The donor settings factory decides which concrete view is built from the supplier, the
        // query and resultFactory.
        return request.getDonorSettings().get(connectionSupplier, urlQuery, resultFactory);
    }

    private UrlsRequest buildQuery() {
        // Working on a copy keeps the search text and sort of the donor request itself unchanged
        // for logFile.
        final var builder = request.getDonorRequest().copy();
        // The empty-string call comes first, and request.getDonorDefaultSort() is applied after it.
        builder.setSearchText("");
        builder.setSortData(request.getDonorDefaultSort());
        // Casts the builder back to UrlsRequest; this throws if the builder returned is not of
        // that type.
        return (UrlsRequest) builder;
    }

    private String tableName() {
        // Resolved again on every call, so the name always reflects the currentTable assigned just
        // before.
        return urlDataAccess.resolve(currentTable).tableName();
    }
}
