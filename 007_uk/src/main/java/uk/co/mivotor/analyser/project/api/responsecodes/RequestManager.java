/*
 * Routes each ResponseCodesHandler request to a requester owned by this object, together with a
 * row or series source built from the request and this::getConnection. Most methods pass straight
 * through. The bytes and directory methods first copy paging values into the request's donor
 * filter with syncFilter, and those changes stay on the request after the call. The URL and
 * response-code tree methods go through requestUrls and requestUrlsTree, which can run two passes
 * and change the donor's search text between them.
 */
package uk.co.mivotor.analyser.project.api.responsecodes;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javafx.beans.property.SimpleObjectProperty;

import uk.co.mivotor.analyser.column.ColumnMetaData;
import uk.co.mivotor.analyser.db.a.UrlReferrersTable;
import uk.co.mivotor.analyser.db.a.UrlListParser;
import uk.co.mivotor.analyser.db.a.ResponseCodesOvertimeTable;
import uk.co.mivotor.analyser.db.a.UrlDataQuery;
import uk.co.mivotor.analyser.db.a.UrlsOvertime;
import uk.co.mivotor.analyser.db.a.ReferersTab;
import uk.co.mivotor.analyser.db.a.TabFactories;
import uk.co.mivotor.analyser.db.a.ResponseCodesOverTimeQuery;
import uk.co.mivotor.analyser.db.a.LogFileUrls;
import uk.co.mivotor.analyser.db.a.ResponseTimeForUrlOvertime;
import uk.co.mivotor.analyser.db.a.UserAgentsView;
import uk.co.mivotor.analyser.db.a.OptimisedViewResolver;
import uk.co.mivotor.analyser.db.tables.ContentGroup;
import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.analyser.project.config.UrlsTabConfig;
import uk.co.mivotor.utils.utils.CancelPolicy;
import uk.co.mivotor.utils.utils.TaskQueue;

/**
 * Implements ResponseCodesHandler by giving each request kind its own requester instance, except that the
 * over-time series share some instances. eventsOverTimeRequester serves six methods,
 * bytesOverTimeRequester two and responseCodesOverTimeRequester two. Whatever queuing or state a
 * requester keeps is therefore shared across the methods that use it.
 */
public final class RequestManager implements ResponseCodesHandler {
    /**
     * Shared by requestResponseCodesOverTime and requestUrlResponseCodesOverTime.
     */
    private final OverTimeRequester responseCodesOverTimeRequester;
    private final OverTimeRequester avgResponseTimeOverTimeRequester;
    private final OverTimeRequester responseTimeOverTimeRequester;
    /**
     * Shared by the directory, overall, URL, user agent, IP, referer and country events-over-time
     * methods.
     */
    private final OverTimeRequester eventsOverTimeRequester;
    private final OverTimeRequester urlsOverTimeRequester;
    private final OverTimeRequester co2OverTimeRequester;
    /**
     * Shared by requestBytesOverTime and requestUrlBytesOverTime.
     */
    private final OverTimeRequester bytesOverTimeRequester;
    private final OverTimeRequester secondAvgResponseTimeOverTimeRequester;
    /**
     * Used only by requestUrlRows; requestResponseCodeRows uses responseCodesComparisonRequester,
     * so the two comparison tables never share a requester.
     */
    private final uk.co.mivotor.analyser.project.api.b.UrlDataComparisonRequester urlsComparisonRequester;
    /**
     * Used by requestUrlsTree on every pass, and so by both requestUrlTreeRows and
     * requestResponseCodeTreeRows.
     */
    private final TreeRequester urlsTreeRequester;
    private final uk.co.mivotor.analyser.project.api.b.UrlDataComparisonRequester responseCodesComparisonRequester;
    /**
     * Used only by requestDirectoryRows.
     */
    private final DirectoriesRequester directoriesRequester;
    /**
     * Used only by requestDirectoryTreeRows; it is built with a UrlSplitter, while the other two
     * tree requesters get a UrlListParser.
     */
    private final TreeRequester directoriesTreeRequester;
    /**
     * Each ApiRequester field serves exactly one request method.
     */
    private final ApiRequester directoriesEventsRequester;
    private final ApiRequester directoriesUrlsRequester;
    private final ApiRequester urlDataRequester;
    private final ApiRequester eventsRequester;
    /**
     * Serves requestUrlReferrerRows.
     */
    private final ApiRequester detailReferrersRequester;
    /**
     * Serves requestUrlEventRows.
     */
    private final ApiRequester detailEventsRequester;
    private final ApiRequester userAgentsRequester;
    private final ApiRequester userAgentsEventsRequester;
    private final ApiRequester ipsRequester;
    private final ApiRequester ipEventsRequester;
    private final ApiRequester referersRequester;
    private final ApiRequester referersEventsRequester;
    private final ApiRequester bytesRequester;
    /**
     * Used only by requestBytesTreeRows.
     */
    private final TreeRequester bytesTreeRequester;
    private final ApiRequester bytesEventsRequester;
    /**
     * Used only by requestOverviewStats.
     */
    private final OverviewStatsTableRequester overviewRequester;
    private final ApiRequester countryCodesRequester;
    private final ApiRequester countryCodesEventsRequester;
    /**
     * Read only by getConnection.
     */
    private final Supplier<Connection> connectionSupplier;
    /**
     * The property itself, not its current value, is handed to the comparison requesters,
     * UrlDataQuery and each UrlDataComparisonTask.
     */
    private final SimpleObjectProperty<ProjectConfig> projectConfig;
    /**
     * Passed to the tree, directory and comparison requesters and to most row sources; the
     * over-time sources, UrlDataQuery and UrlReferrersTable are built without it.
     */
    private final RequestCallback querySupport;

    /**
     * Every requester receives this::getConnection rather than a Connection. Each query therefore
     * asks connectionSupplier for a connection at the moment it runs, not once at construction.
     */
    public RequestManager(SimpleObjectProperty<ProjectConfig> projectConfig, Supplier<Connection> connectionSupplier, TaskQueue executor, RequestCallback querySupport) {
        this.connectionSupplier = connectionSupplier;
        this.projectConfig = projectConfig;
        this.querySupport = querySupport;
        // Every requester below is handed the same TaskQueue.
        this.responseCodesOverTimeRequester = new OverTimeRequester(this::getConnection, executor, "ResponseCodesOverTimeRequester");
        this.avgResponseTimeOverTimeRequester = new OverTimeRequester(this::getConnection, executor, "AvgResponseTimeOverTimeRequester");
        this.responseTimeOverTimeRequester = new OverTimeRequester(this::getConnection, executor, "ResponseTimeOverTimeRequester");
        this.eventsOverTimeRequester = new OverTimeRequester(this::getConnection, executor, "EventsOverTimeRequester");
        this.urlsOverTimeRequester = new OverTimeRequester(this::getConnection, executor, "UrlsOverTimeRequester");
        this.co2OverTimeRequester = new OverTimeRequester(this::getConnection, executor, "Co2OverTimeRequester");
        this.bytesOverTimeRequester = new OverTimeRequester(this::getConnection, executor, "BytesOverTimeRequester");
        // This is a separate instance from avgResponseTimeOverTimeRequester even though both carry
        // the same name string. Series built through requestAvgResponseTimeOverTime go through this
        // instance, not the one used by
        // requestUrlAvgResponseTimeOverTime(progress, DetailsOverTimeRequest, ...).
        this.secondAvgResponseTimeOverTimeRequester = new OverTimeRequester(this::getConnection, executor, "AvgResponseTimeOverTimeRequester");
        this.urlsComparisonRequester = new uk.co.mivotor.analyser.project.api.b.UrlDataComparisonRequester(projectConfig, this::getConnection, executor, querySupport, "UrlUrlsDataComparisonRequester");
        // urlsTreeRequester and bytesTreeRequester each get a separate UrlListParser instance.
        this.urlsTreeRequester = new TreeRequester(this::getConnection, executor, new UrlListParser(), querySupport, "UrlsTree");
        this.responseCodesComparisonRequester = new uk.co.mivotor.analyser.project.api.b.UrlDataComparisonRequester(projectConfig, this::getConnection, executor, querySupport, "UrlResponseCodesDataComparisonRequester");
        this.directoriesRequester = new DirectoriesRequester(this::getConnection, executor, querySupport, "DirectoriesRequester");
        this.directoriesTreeRequester = new TreeRequester(this::getConnection, executor, new uk.co.mivotor.analyser.db.a.UrlSplitter(), querySupport, "Directories");
        this.directoriesEventsRequester = new ApiRequester(this::getConnection, executor, "DirectoriesEventsRequester");
        this.directoriesUrlsRequester = new ApiRequester(this::getConnection, executor, "DirectoriesUrlsRequester");
        this.urlDataRequester = new ApiRequester(this::getConnection, executor, "UrlDataRequester");
        this.eventsRequester = new ApiRequester(this::getConnection, executor, "EventsRequester");
        this.detailReferrersRequester = new ApiRequester(this::getConnection, executor, "DetailReferrersRequester");
        this.detailEventsRequester = new ApiRequester(this::getConnection, executor, "DetailEventsRequester");
        // Takes only the connection source and the executor, with no name string.
        this.overviewRequester = new OverviewStatsTableRequester(this::getConnection, executor);
        this.userAgentsRequester = new ApiRequester(this::getConnection, executor, "UserAgentsRequester");
        this.userAgentsEventsRequester = new ApiRequester(this::getConnection, executor, "UserAgentsEventsRequester");
        this.ipsRequester = new ApiRequester(this::getConnection, executor, "IPsRequester");
        this.ipEventsRequester = new ApiRequester(this::getConnection, executor, "IPEventsRequester");
        this.referersRequester = new ApiRequester(this::getConnection, executor, "ReferersRequester");
        this.referersEventsRequester = new ApiRequester(this::getConnection, executor, "ReferersEventsRequester");
        this.countryCodesRequester = new ApiRequester(this::getConnection, executor, "CountryCodesRequester");
        this.countryCodesEventsRequester = new ApiRequester(this::getConnection, executor, "CountryCodesEventsRequester");
        this.bytesRequester = new ApiRequester(this::getConnection, executor, "BytesRequester");
        this.bytesTreeRequester = new TreeRequester(this::getConnection, executor, new UrlListParser(), querySupport, "BytesTree");
        this.bytesEventsRequester = new ApiRequester(this::getConnection, executor, "BytesEventsRequester");
    }

    /**
     * Rows go to urlsComparisonRequester with a fixed URL column list: bytes per day, the five
     * status-class counts and INCONSISTENT.
     */
    @Override
    public final void requestUrlRows(CancelPolicy progress, UrlDataComparisonRequest request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer) {
        // This column list matches the one in the non-progress overload below. Change both
        // together so the two paths return the same columns.
        this.urlsComparisonRequester.requestUrlDataComparison(progress, request, consumer, Arrays.asList(new uk.co.mivotor.db.utils.TableField[]{uk.co.mivotor.analyser.db.tables.UrlSummaryTable.BYTES_PER_DAY, uk.co.mivotor.analyser.db.tables.UrlSummaryTable.NUM_1XX, uk.co.mivotor.analyser.db.tables.UrlSummaryTable.NUM_2XX, uk.co.mivotor.analyser.db.tables.UrlSummaryTable.NUM_3XX, uk.co.mivotor.analyser.db.tables.UrlSummaryTable.NUM_4XX, uk.co.mivotor.analyser.db.tables.UrlSummaryTable.NUM_5XX, uk.co.mivotor.analyser.db.tables.UrlSummaryTable.INCONSISTENT}));
    }

    /**
     * Unlike requestUrlRows, this takes no CancelPolicy. Rows come from requestUrls, which may
     * make a blank-search pass before the real one.
     */
    @Override
    public final void requestUrlTreeRows(UrlDataComparisonRequest request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer) {
        requestUrls(request, consumer, Arrays.asList(new uk.co.mivotor.db.utils.TableField[]{uk.co.mivotor.analyser.db.tables.UrlSummaryTable.BYTES_PER_DAY, uk.co.mivotor.analyser.db.tables.UrlSummaryTable.NUM_1XX, uk.co.mivotor.analyser.db.tables.UrlSummaryTable.NUM_2XX, uk.co.mivotor.analyser.db.tables.UrlSummaryTable.NUM_3XX, uk.co.mivotor.analyser.db.tables.UrlSummaryTable.NUM_4XX, uk.co.mivotor.analyser.db.tables.UrlSummaryTable.NUM_5XX, uk.co.mivotor.analyser.db.tables.UrlSummaryTable.INCONSISTENT}));
    }

    @Override
    public final void requestResponseCodeRows(CancelPolicy progress, UrlDataComparisonRequest request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer) {
        // The column list depends on the request's filter, so it is built per call and not cached.
        List<uk.co.mivotor.db.utils.TableField> columns = comparisonColumns(request);
        this.responseCodesComparisonRequester.requestUrlDataComparison(progress, request, consumer, columns);
    }

    /**
     * Uses comparisonColumns like requestResponseCodeRows, so for one filter the table and the
     * tree list the same columns. The columns are built before requestUrls touches the donor's
     * search text.
     */
    @Override
    public final void requestResponseCodeTreeRows(UrlDataComparisonRequest request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer) {
        requestUrls(request, consumer, comparisonColumns(request));
    }

    @Override
    public final void requestUrlDataRows(CancelPolicy progress, UrlDataRequest request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer) {
        // There are no extra columns here; the row source reads the project config and the request
        // itself.
        this.urlDataRequester.request(progress, request.getProjection(), new uk.co.mivotor.analyser.db.a.UrlDataQuery(this::getConnection, this.projectConfig, request), consumer, Collections.emptyList());
    }

    @Override
    public final void requestBytesRows(CancelPolicy progress, UrlDataComparisonRequest request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer) {
        // The selection must be copied into the filter before the filter is handed to the row
        // source, or the query runs on stale selection values.
        syncFilter(request);
        // BytesTable receives the donor request just updated by syncFilter, not the comparison
        // request itself.
        this.bytesRequester.request(progress, request.getProjection(), new uk.co.mivotor.analyser.db.a.BytesTable(this::getConnection, request.getDonorRequest(), this.querySupport), consumer, Collections.emptyList());
    }

    @Override
    public final void requestBytesTreeRows(UrlDataComparisonRequest request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer) {
        // This filter is built from the request's filter before syncFilter runs below. It
        // therefore takes the values that were present before the selection was copied in.
        // ContentGroup.ALL and UrlsTabConfig.DEFAULT_SORT are fixed here, whatever the request
        // holds.
        UrlsRequest filter = new UrlsRequestBuilder().dateRange(request.getDonorRequest().getDateRange()).botVerificationDisplayType(request.getDonorRequest().getBotVerificationDisplayType()).setContentGroup(ContentGroup.ALL).userAgent(request.getDonorRequest().getUserAgent()).setUserAgents(request.getDonorRequest().getUserAgents()).sortData(UrlsTabConfig.DEFAULT_SORT).build();
        syncFilter(request);
        // The same filter object feeds the row source. The column set and the last factory take no
        // filter here, unlike the directories tree.
        this.bytesTreeRequester.expand(request.getDonorRequest(), consumer, uk.co.mivotor.analyser.column.BaseColumnList.getColumns(), new LogFileUrls(this::getConnection, filter, this.querySupport), TabFactories.defaultFactory(), Collections.emptyList());
    }

    /**
     * Each ApiRequester call passes the request's projection, a source, the consumer and a list of
     * extra columns; that list is empty except for the IP, referer and country event rows.
     */
    @Override
    public final void requestBytesEventRows(CancelPolicy progress, ResponseCodesEventsRequest request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer) {
        this.bytesEventsRequester.request(progress, request.getProjection(), uk.co.mivotor.analyser.db.a.ViewFactory.createDetail(this::getConnection, request, this.querySupport), consumer, Collections.emptyList());
    }

    /**
     * The overview series is built from BytesOverTimeView, and requestUrlBytesOverTime uses
     * BytesOverTimeTab through the same requester.
     */
    @Override
    public final void requestBytesOverTime(CancelPolicy progress, OverviewRequest request, Consumer<TimeSeriesData> consumer) {
        this.bytesOverTimeRequester.request(progress, new uk.co.mivotor.analyser.db.a.BytesOverTimeView(this::getConnection, request), consumer);
    }

    @Override
    public final void requestAvgResponseTimeOverTime(CancelPolicy progress, OverviewRequest request, Consumer<TimeSeriesData> consumer) {
        this.secondAvgResponseTimeOverTimeRequester.request(progress, new uk.co.mivotor.analyser.db.a.AvgResponseTimeOvertime(this::getConnection, request), consumer);
    }

    @Override
    public final void requestUrlBytesOverTime(CancelPolicy progress, DetailsOverTimeRequest request, Consumer<TimeSeriesData> consumer) {
        this.bytesOverTimeRequester.request(progress, new uk.co.mivotor.analyser.db.a.BytesOverTimeTab(this::getConnection, request), consumer);
    }

    /**
     * The only method here that builds its source with ViewFactory.createMaster; the other
     * event-row methods use a detail view.
     */
    @Override
    public final void requestEventRows(CancelPolicy progress, ResponseCodesEventsRequest request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer) {
        this.eventsRequester.request(progress, request.getProjection(), uk.co.mivotor.analyser.db.a.ViewFactory.createMaster(this::getConnection, request, this.querySupport), consumer, Collections.emptyList());
    }

    @Override
    public final void requestDirectoryRows(CancelPolicy progress, UrlDataComparisonRequest request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer) {
        // Sync first so the directories query sees the current selection.
        syncFilter(request);
        // directoriesRequester receives the donor request, not the comparison request.
        this.directoriesRequester.request(progress, request.getDonorRequest(), consumer, Collections.emptyList());
    }

    @Override
    public final void requestDirectoryTreeRows(CancelPolicy progress, UrlDataComparisonRequest request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer) {
        // The filter is built the same way as for the bytes tree. Here syncFilter runs first, so
        // the donor filter carries the current selection.
        syncFilter(request);
        UrlsRequest filter = new UrlsRequestBuilder().dateRange(request.getDonorRequest().getDateRange()).botVerificationDisplayType(request.getDonorRequest().getBotVerificationDisplayType()).setContentGroup(ContentGroup.ALL).userAgent(request.getDonorRequest().getUserAgent()).setUserAgents(request.getDonorRequest().getUserAgents()).sortData(UrlsTabConfig.DEFAULT_SORT).build();
        // One filter instance drives the column set, the row source and the last factory, so all
        // three agree on the same selection.
        this.directoriesTreeRequester.expand(progress, request.getDonorRequest(), consumer, uk.co.mivotor.analyser.column.LogFileColumns.create(filter), new LogFileUrls(this::getConnection, filter, this.querySupport), TabFactories.forResponseCode(filter), Collections.emptyList());
    }

    /**
     * The only method here that builds its source with ViewFactory.createDetailFromTable.
     */
    @Override
    public final void requestDirectoryEventRows(CancelPolicy progress, ResponseCodesEventsRequest request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer) {
        this.directoriesEventsRequester.request(progress, request.getProjection(), uk.co.mivotor.analyser.db.a.ViewFactory.createDetailFromTable(this::getConnection, request, this.querySupport), consumer, Collections.emptyList());
    }

    /**
     * Takes a UrlsRequest directly, so there is no donor filter to sync.
     */
    @Override
    public final void requestDirectoryUrlRows(CancelPolicy progress, UrlsRequest request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer) {
        this.directoriesUrlsRequester.request(progress, request.getProjection(), new uk.co.mivotor.analyser.db.a.DirectoriesUrlsView(this::getConnection, request, this.querySupport), consumer, Collections.emptyList());
    }

    /**
     * Goes through the shared eventsOverTimeRequester with an EventsForUrlOvertime source.
     */
    @Override
    public final void requestDirectoryEventsOverTime(CancelPolicy progress, DetailsOverTimeRequest request, Consumer<TimeSeriesData> consumer) {
        this.eventsOverTimeRequester.request(progress, new uk.co.mivotor.analyser.db.a.EventsForUrlOvertime(this::getConnection, request), consumer);
    }

    /**
     * UrlReferrersTable is built without querySupport, unlike the detail views.
     */
    @Override
    public final void requestUrlReferrerRows(CancelPolicy progress, ResponseCodesEventsRequest request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer) {
        this.detailReferrersRequester.request(progress, request.getProjection(), new UrlReferrersTable(this::getConnection, request), consumer, Collections.emptyList());
    }

    @Override
    public final void requestUrlEventRows(CancelPolicy progress, ResponseCodesEventsRequest request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer) {
        this.detailEventsRequester.request(progress, request.getProjection(), uk.co.mivotor.analyser.db.a.ViewFactory.createDetail(this::getConnection, request, this.querySupport), consumer, Collections.emptyList());
    }

    /**
     * The overview series uses ResponseCodesOverTimeQuery, while the per-URL series below uses
     * ResponseCodesOvertimeTable through the same requester.
     */
    @Override
    public final void requestResponseCodesOverTime(CancelPolicy progress, OverviewRequest request, Consumer<TimeSeriesData> consumer) {
        this.responseCodesOverTimeRequester.request(progress, new ResponseCodesOverTimeQuery(this::getConnection, request), consumer);
    }

    @Override
    public final void requestUrlResponseCodesOverTime(CancelPolicy progress, DetailsOverTimeRequest request, Consumer<TimeSeriesData> consumer) {
        this.responseCodesOverTimeRequester.request(progress, new ResponseCodesOvertimeTable(this::getConnection, request), consumer);
    }

    /**
     * The request goes to the overview requester as it is; no source is built here.
     */
    @Override
    public final void requestOverviewStats(CancelPolicy progress, OverviewRequest request, Consumer<uk.co.mivotor.ui.javafx.overview.StatsTableData> consumer) {
        this.overviewRequester.request(progress, request, consumer);
    }

    @Override
    public final void requestEventsOverTime(CancelPolicy progress, OverviewRequest request, Consumer<TimeSeriesData> consumer) {
        // The overall events series, through the shared eventsOverTimeRequester.
        this.eventsOverTimeRequester.request(progress, new uk.co.mivotor.analyser.db.a.EventsOverTimeTab(this::getConnection, request), consumer);
    }

    @Override
    public final void requestUrlsOverTime(CancelPolicy progress, OverviewRequest request, Consumer<TimeSeriesData> consumer) {
        this.urlsOverTimeRequester.request(progress, new UrlsOvertime(this::getConnection, request), consumer);
    }

    @Override
    public final void requestCo2OverTime(CancelPolicy progress, OverviewRequest request, Consumer<TimeSeriesData> consumer) {
        this.co2OverTimeRequester.request(progress, new uk.co.mivotor.analyser.db.a.Co2OverTimeTab(this::getConnection, request), consumer);
    }

    @Override
    public final void requestUrlEventsOverTime(CancelPolicy progress, DetailsOverTimeRequest request, Consumer<TimeSeriesData> consumer) {
        // The per-URL events series uses EventsOverTimeView through the shared
        // eventsOverTimeRequester.
        this.eventsOverTimeRequester.request(progress, new uk.co.mivotor.analyser.db.a.EventsOverTimeView(this::getConnection, request), consumer);
    }

    @Override
    public final void requestUrlAvgResponseTimeOverTime(CancelPolicy progress, DetailsOverTimeRequest request, Consumer<TimeSeriesData> consumer) {
        this.avgResponseTimeOverTimeRequester.request(progress, new uk.co.mivotor.analyser.db.a.AvgResponseTimeForUrlOvertime(this::getConnection, request), consumer);
    }

    @Override
    public final void requestUrlResponseTimeOverTime(CancelPolicy progress, DetailsOverTimeRequest request, Consumer<TimeSeriesData> consumer) {
        this.responseTimeOverTimeRequester.request(progress, new ResponseTimeForUrlOvertime(this::getConnection, request), consumer);
    }

    @Override
    public final void requestUserAgentRows(CancelPolicy progress, UserAgentsRequest request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer) {
        this.userAgentsRequester.request(progress, request.getProjection(), new uk.co.mivotor.analyser.db.a.UserAgentsView(this::getConnection, request, this.querySupport), consumer, Collections.emptyList());
    }

    @Override
    public final void requestUserAgentEventRows(CancelPolicy progress, UserAgentsEventsRequest request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer) {
        this.userAgentsEventsRequester.request(progress, request.getProjection(), uk.co.mivotor.analyser.db.a.ViewFactory.createDetail(this::getConnection, request, this.querySupport), consumer, Collections.emptyList());
    }

    @Override
    public final void requestUserAgentEventsOverTime(CancelPolicy progress, DetailsOverTimeRequest request, Consumer<TimeSeriesData> consumer) {
        this.eventsOverTimeRequester.request(progress, new uk.co.mivotor.analyser.db.a.EventsForUserAgentOvertime(this::getConnection, request), consumer);
    }

    @Override
    public final void requestIpRows(CancelPolicy progress, IPsRequest request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer) {
        this.ipsRequester.request(progress, request.getProjection(), new uk.co.mivotor.analyser.db.a.IpsView(this::getConnection, request, this.querySupport), consumer, Collections.emptyList());
    }

    @Override
    public final void requestIpEventRows(CancelPolicy progress, IPsEventsRequest request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer) {
        // The events query appends one column beyond its defaults. The referer events and country
        // code events requests below do the same, each with a different column.
        this.ipEventsRequester.request(progress, request.getProjection(), uk.co.mivotor.analyser.db.a.ViewFactory.createDetail(this::getConnection, request, this.querySupport), consumer, Arrays.asList(new uk.co.mivotor.db.utils.TableField[]{uk.co.mivotor.analyser.db.tables.UrlSummaryTable.REMOTE_HOST}));
    }

    @Override
    public final void requestIpEventsOverTime(CancelPolicy progress, DetailsOverTimeRequest request, Consumer<TimeSeriesData> consumer) {
        this.eventsOverTimeRequester.request(progress, new uk.co.mivotor.analyser.db.a.EventsForIpOverTimeView(this::getConnection, request), consumer);
    }

    @Override
    public final void requestRefererRows(CancelPolicy progress, ReferersRequest request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer) {
        this.referersRequester.request(progress, request.getProjection(), new uk.co.mivotor.analyser.db.a.ReferersTab(this::getConnection, request, this.querySupport), consumer, Collections.emptyList());
    }

    /**
     * Like requestIpEventRows, but the extra column is REFERER.
     */
    @Override
    public final void requestRefererEventRows(CancelPolicy progress, ReferersEventsRequest request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer) {
        this.referersEventsRequester.request(progress, request.getProjection(), uk.co.mivotor.analyser.db.a.ViewFactory.createDetail(this::getConnection, request, this.querySupport), consumer, Arrays.asList(new uk.co.mivotor.db.utils.TableField[]{uk.co.mivotor.analyser.db.tables.UrlSummaryTable.REFERER}));
    }

    @Override
    public final void requestRefererEventsOverTime(CancelPolicy progress, DetailsOverTimeRequest request, Consumer<TimeSeriesData> consumer) {
        this.eventsOverTimeRequester.request(progress, new uk.co.mivotor.analyser.db.a.EventsForRefererOverTimeView(this::getConnection, request), consumer);
    }

    @Override
    public final void requestCountryRows(CancelPolicy progress, uk.co.mivotor.analyser.project.api.CountriesApiRequest request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer) {
        this.countryCodesRequester.request(progress, request.getProjection(), new uk.co.mivotor.analyser.db.a.CountriesView(this::getConnection, request, this.querySupport), consumer, Collections.emptyList());
    }

    @Override
    public final void requestCountryEventRows(CancelPolicy progress, CountriesEventsRequest request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer) {
        // List.of gives an immutable single-column list, unlike the Arrays.asList calls elsewhere.
        // Neither may be added to by the callee.
        this.countryCodesEventsRequester.request(progress, request.getProjection(), uk.co.mivotor.analyser.db.a.ViewFactory.createDetail(this::getConnection, request, this.querySupport), consumer, List.of(uk.co.mivotor.analyser.db.tables.UrlSummaryTable.ISO_3166_2_DIGIT_COUNTRY_CODE));
    }

    @Override
    public final void requestCountryEventsOverTime(CancelPolicy progress, DetailsOverTimeRequest request, Consumer<TimeSeriesData> consumer) {
        // The country events series also goes through the shared eventsOverTimeRequester.
        this.eventsOverTimeRequester.request(progress, new uk.co.mivotor.analyser.db.a.RefererEventsOvertimeView(this::getConnection, request), consumer);
    }

    // Copies the request's current selection into its filter
    private static void syncFilter(UrlDataComparisonRequest request) {
        // The donor is changed in place and nothing else on it is touched. For example, startIdx
        // 100 and maxResults 50 on the request become startIdx 100 and maxResults 50 on the donor,
        // and they stay there after the call.
        request.getDonorRequest().setStartIdx(request.getStartIdx());
        request.getDonorRequest().setMaxResults(request.getMaxResults());
    }

    /**
     * Returns a new mutable list on every call. The seven fixed columns come first, in this order,
     * and the columns chosen by the filter are appended after them. With a filter that selects no
     * columns, only the seven fixed columns are returned.
     */
    private static List<uk.co.mivotor.db.utils.TableField> comparisonColumns(UrlDataComparisonRequest request) {
        // For a filter whose statusColumns gives two columns, the list holds nine fields.
        ArrayList columns = new ArrayList(Arrays.asList(new uk.co.mivotor.db.utils.TableField[]{uk.co.mivotor.analyser.db.tables.UrlSummaryTable.TOTAL_BYTES, uk.co.mivotor.analyser.db.tables.UrlSummaryTable.BYTES_PER_DAY, uk.co.mivotor.analyser.db.tables.UrlSummaryTable.AVERAGE_BYTES, uk.co.mivotor.analyser.db.tables.UrlSummaryTable.AVERAGE_CO2_GREEN, uk.co.mivotor.analyser.db.tables.UrlSummaryTable.TOTAL_CO2_GREEN, uk.co.mivotor.analyser.db.tables.UrlSummaryTable.AVERAGE_RESPONSE_TIME, uk.co.mivotor.analyser.db.tables.UrlSummaryTable.CONTENT_TYPE}));
        UrlsRequest filter = request.getDonorRequest();
        // The order of the appended columns follows the stream order returned for this filter.
        columns.addAll(uk.co.mivotor.analyser.column.ResponseCodeColumns.statusColumns(filter).stream().map(ColumnMetaData::getTableField).toList());
        return columns;
    }

    // With a non-empty value set, runs a first pass with it cleared, then restores it and runs again
    private void requestUrls(UrlDataComparisonRequest request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer, List<uk.co.mivotor.db.utils.TableField> list) {
        // Example: with search text "blog", the first pass runs with "", and its consumer puts
        // "blog" back and starts the second pass. The second pass therefore starts only when, and
        // each time, expand hands a result to that first consumer.
        if (!request.getDonorRequest().getSearchText().isEmpty()) {
            // The value is saved before it is blanked, so the restore on the next pass can put it
            // back.
            String savedValue = request.getDonorRequest().getSearchText();
            request.getDonorRequest().setSearchText("");
            // The lambda throws away the first pass's output. Only the second pass reaches the
            // caller.
            requestUrlsTree(request, ignored -> {
                request.getDonorRequest().setSearchText(savedValue);
                requestUrlsTree(request, consumer, list);
            }, list);
        } else {
            // An empty value needs no blank pass, so a single request goes straight to the
            // caller's consumer.
            requestUrlsTree(request, consumer, list);
        }
    }

    /**
     * A new comparison requester is built for each call, so no row state carries over between
     * passes. It is registered with the request before its result is read, and that result
     * supplies both the column source and the rows for urlsTreeRequester.
     */
    private void requestUrlsTree(UrlDataComparisonRequest request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer, List<uk.co.mivotor.db.utils.TableField> list) {
        // Each call also builds a new OptimisedViewResolver over getConnection.
        uk.co.mivotor.analyser.project.api.b.UrlDataComparisonTask requester = new uk.co.mivotor.analyser.project.api.b.UrlDataComparisonTask(this.projectConfig, this::getConnection, request, new OptimisedViewResolver(this::getConnection), this.querySupport);
        // Registration happens before requester.getResult() is called. Moving it later would
        // mean the request does not hold this requester while the result is computed.
        request.getUrlDataComparisonType().accept(requester);
        uk.co.mivotor.analyser.db.a.AbstractView result = requester.getResult();
        UrlsRequest filter = request.getDonorRequest();
        // The filter is read after any change requestUrls made. On the blank pass it carries the
        // blanked value, and on the second pass it carries the restored one.
        this.urlsTreeRequester.expand(filter, consumer, result.getColumns(), result, TabFactories.defaultFactory(), list);
    }

    /**
     * Calls the supplier on every use. Whether connections are reused or newly opened is up to the
     * supplier.
     */
    private Connection getConnection() {
        return this.connectionSupplier.get();
    }
}
