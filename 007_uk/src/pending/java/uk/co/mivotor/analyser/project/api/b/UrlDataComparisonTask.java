package uk.co.mivotor.analyser.project.api.b;

import java.sql.Connection;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.beans.property.SimpleObjectProperty;

import uk.co.mivotor.analyser.column.ColumnMetaDataList;
import uk.co.mivotor.analyser.db.a.id1281826157;
import uk.co.mivotor.analyser.db.a.id64248245;
import uk.co.mivotor.analyser.db.a.id749809922;
import uk.co.mivotor.analyser.db.a.id795471378;
import uk.co.mivotor.analyser.db.a.id988368796;
import uk.co.mivotor.analyser.db.tables.id1017830957;
import uk.co.mivotor.analyser.project.api.responsecodes.id1547366948;
import uk.co.mivotor.analyser.project.api.responsecodes.id2067973746;
import uk.co.mivotor.analyser.project.api.responsecodes.id888931280;
import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.analyser.project.config.id134565044;

/**
 * Builds the base table from the request query, then optionally derives a matched, not-in-crawl or
 * not-in-log table from it.
 */
public final class UrlDataComparisonTask implements id134565044 {

    private final SimpleObjectProperty<ProjectConfig> projectConfig;
    private final Supplier<Connection> connectionSupplier;
    private final id888931280 request;
    private final id988368796 urlDataAccess;
    private id795471378 result;
    private id795471378 currentTable;
    private final id2067973746 resultFactory;

    public UrlDataComparisonTask(SimpleObjectProperty<ProjectConfig> projectConfig,
                                 Supplier<Connection> connectionSupplier,
                                 id888931280 request,
                                 id988368796 urlDataAccess,
                                 id2067973746 resultFactory) {

        this.projectConfig = projectConfig;
        this.connectionSupplier = connectionSupplier;
        this.request = request;
        this.urlDataAccess = urlDataAccess;
        this.resultFactory = resultFactory;
        // Runs in the constructor so the request query is set up before any variant reads it.
        configureRequest();
    }

    public final id795471378 getResult() {
        return result;
    }

    @Override
    public final void id() {
        // Unfiltered case: the base table is returned as the result.
        currentTable = createTable(request.id491830274());
        result = currentTable;
    }

    @Override
    public final void id1088776601() {
        // currentTable must be set first; createMatchedTable and tableName() read it.
        currentTable = createTable(buildQuery());
        result = createMatchedTable();
    }

    @Override
    public final void id222405990() {
        currentTable = createTable(buildQuery());
        result = createNotInCrawlTable();
    }

    @Override
    public final void id1792046545() {
        currentTable = createTable(buildQuery());
        result = createNotInLogTable();
    }

    /**
     * Mutates the shared request query in place, so building a second task from the same request
     * applies these settings again.
     */
    private void configureRequest() {
        request.id491830274().id1162298492(request.id1792046545());
        request.id491830274().id(request.id795471378());
    }

    private id749809922 createMatchedTable() {
        return new id749809922(connectionSupplier,
                request,
                currentTable,
                buildColumns(),
                tableName(),
                "_matched");
    }

    private id1281826157 createNotInCrawlTable() {
        return new id1281826157(connectionSupplier,
                request,
                currentTable,
                request.id1302779386(),
                tableName(),
                "url_data", "_not_in_crawl_data_file");
    }

    private id64248245 createNotInLogTable() {
        return new id64248245(connectionSupplier,
                request,
                currentTable,
                projectConfig.get().getBackEndConfig().id1792046545().id1088776601(),
                "url_data",
                tableName(), "_not_in_log_file");
    }

    /**
     * Result columns are the request columns followed by the crawl columns, with the two
     * id1017830957 columns added to the crawl side.
     */
    private ColumnMetaDataList buildColumns() {
        final var crawlSelectColumns = new ColumnMetaDataList(
                projectConfig
                        .get().getBackEndConfig().id1792046545().id1088776601());

        crawlSelectColumns.id(id1017830957.id.id1162298492());
        crawlSelectColumns.id(id1017830957.id1088776601.id1162298492());

        return new ColumnMetaDataList(
                Stream.concat(
                        request.id1302779386().id222405990(),
                        crawlSelectColumns.id222405990())
                        .collect(Collectors.toList()));
    }

    private id795471378 createTable(id1547366948 urlQuery) {
        return request.id453105914().get(connectionSupplier, urlQuery, resultFactory);
    }

    private id1547366948 buildQuery() {
        final var builder = request.id491830274().id1162298492();
        // The empty-string call comes first, and request.id134565044() is applied after it.
        builder.id1162298492("");
        builder.id1162298492(request.id134565044());
        // Casts the builder back to id1547366948; this throws if the builder returned is not of
        // that type.
        return (id1547366948) builder;
    }

    /**
     * Derived from currentTable, so only valid after createTable has run.
     */
    private String tableName() {
        return urlDataAccess.id1162298492(currentTable).id1162298492();
    }
}
