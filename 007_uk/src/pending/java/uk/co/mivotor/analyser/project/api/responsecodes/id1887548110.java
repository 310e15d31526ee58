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
import uk.co.mivotor.analyser.db.a.id1023645532;
import uk.co.mivotor.analyser.db.a.id1383235645;
import uk.co.mivotor.analyser.db.a.id1390236833;
import uk.co.mivotor.analyser.db.a.id1483317561;
import uk.co.mivotor.analyser.db.a.id155647096;
import uk.co.mivotor.analyser.db.a.id1651974446;
import uk.co.mivotor.analyser.db.a.id1716230491;
import uk.co.mivotor.analyser.db.a.id1906126518;
import uk.co.mivotor.analyser.db.a.id1963383787;
import uk.co.mivotor.analyser.db.a.id560848035;
import uk.co.mivotor.analyser.db.a.id920396228;
import uk.co.mivotor.analyser.db.a.id988368796;
import uk.co.mivotor.analyser.db.tables.ContentGroup;
import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.analyser.project.config.UrlsTabConfig;
import uk.co.mivotor.utils.utils.CancelPolicy;
import uk.co.mivotor.utils.utils.id1705392918;

/**
 * Implements id817838337 by giving each request kind its own requester instance, except that the
 * over-time series share some instances. eventsOverTimeRequester serves six methods,
 * bytesOverTimeRequester two and responseCodesOverTimeRequester two. Whatever queuing or state a
 * requester keeps is therefore shared across the methods that use it.
 */
public final class id1887548110 implements id817838337 {
    private final id607020616 responseCodesOverTimeRequester;
    private final id607020616 avgResponseTimeOverTimeRequester;
    private final id607020616 responseTimeOverTimeRequester;
    private final id607020616 eventsOverTimeRequester;
    private final id607020616 urlsOverTimeRequester;
    private final id607020616 co2OverTimeRequester;
    private final id607020616 bytesOverTimeRequester;
    private final id607020616 secondAvgResponseTimeOverTimeRequester;
    private final uk.co.mivotor.analyser.project.api.b.id urlsComparisonRequester;
    private final id245936864 urlsTreeRequester;
    private final uk.co.mivotor.analyser.project.api.b.id responseCodesComparisonRequester;
    private final id647078399 directoriesRequester;
    private final id245936864 directoriesTreeRequester;
    private final id directoriesEventsRequester;
    private final id directoriesUrlsRequester;
    private final id urlDataRequester;
    private final id eventsRequester;
    private final id detailReferrersRequester;
    private final id detailEventsRequester;
    private final id userAgentsRequester;
    private final id userAgentsEventsRequester;
    private final id ipsRequester;
    private final id ipEventsRequester;
    private final id referersRequester;
    private final id referersEventsRequester;
    private final id bytesRequester;
    private final id245936864 bytesTreeRequester;
    private final id bytesEventsRequester;
    private final id1459003492 overviewRequester;
    private final id countryCodesRequester;
    private final id countryCodesEventsRequester;
    private final Supplier<Connection> connectionSupplier;
    private final SimpleObjectProperty<ProjectConfig> projectConfig;
    private final RequestCallback querySupport;

    /**
     * Every requester receives this::getConnection rather than a Connection. Each query therefore
     * asks connectionSupplier for a connection at the moment it runs, not once at construction.
     */
    public id1887548110(SimpleObjectProperty<ProjectConfig> projectConfig, Supplier<Connection> connectionSupplier, id1705392918 executor, RequestCallback querySupport) {
        this.connectionSupplier = connectionSupplier;
        this.projectConfig = projectConfig;
        this.querySupport = querySupport;
        this.responseCodesOverTimeRequester = new id607020616(this::getConnection, executor, "ResponseCodesOverTimeRequester");
        this.avgResponseTimeOverTimeRequester = new id607020616(this::getConnection, executor, "AvgResponseTimeOverTimeRequester");
        this.responseTimeOverTimeRequester = new id607020616(this::getConnection, executor, "ResponseTimeOverTimeRequester");
        this.eventsOverTimeRequester = new id607020616(this::getConnection, executor, "EventsOverTimeRequester");
        this.urlsOverTimeRequester = new id607020616(this::getConnection, executor, "UrlsOverTimeRequester");
        this.co2OverTimeRequester = new id607020616(this::getConnection, executor, "Co2OverTimeRequester");
        this.bytesOverTimeRequester = new id607020616(this::getConnection, executor, "BytesOverTimeRequester");
        // This is a separate instance from avgResponseTimeOverTimeRequester even though both carry
        // the same name string. Series built through id950495942 go through this instance, not the
        // one used by id(progress, id795471378, ...).
        this.secondAvgResponseTimeOverTimeRequester = new id607020616(this::getConnection, executor, "AvgResponseTimeOverTimeRequester");
        this.urlsComparisonRequester = new uk.co.mivotor.analyser.project.api.b.id(projectConfig, this::getConnection, executor, querySupport, "UrlUrlsDataComparisonRequester");
        this.urlsTreeRequester = new id245936864(this::getConnection, executor, new id1383235645(), querySupport, "UrlsTree");
        this.responseCodesComparisonRequester = new uk.co.mivotor.analyser.project.api.b.id(projectConfig, this::getConnection, executor, querySupport, "UrlResponseCodesDataComparisonRequester");
        this.directoriesRequester = new id647078399(this::getConnection, executor, querySupport, "DirectoriesRequester");
        this.directoriesTreeRequester = new id245936864(this::getConnection, executor, new uk.co.mivotor.analyser.db.a.id1152034810(), querySupport, "Directories");
        this.directoriesEventsRequester = new id(this::getConnection, executor, "DirectoriesEventsRequester");
        this.directoriesUrlsRequester = new id(this::getConnection, executor, "DirectoriesUrlsRequester");
        this.urlDataRequester = new id(this::getConnection, executor, "UrlDataRequester");
        this.eventsRequester = new id(this::getConnection, executor, "EventsRequester");
        this.detailReferrersRequester = new id(this::getConnection, executor, "DetailReferrersRequester");
        this.detailEventsRequester = new id(this::getConnection, executor, "DetailEventsRequester");
        this.overviewRequester = new id1459003492(this::getConnection, executor);
        this.userAgentsRequester = new id(this::getConnection, executor, "UserAgentsRequester");
        this.userAgentsEventsRequester = new id(this::getConnection, executor, "UserAgentsEventsRequester");
        this.ipsRequester = new id(this::getConnection, executor, "IPsRequester");
        this.ipEventsRequester = new id(this::getConnection, executor, "IPEventsRequester");
        this.referersRequester = new id(this::getConnection, executor, "ReferersRequester");
        this.referersEventsRequester = new id(this::getConnection, executor, "ReferersEventsRequester");
        this.countryCodesRequester = new id(this::getConnection, executor, "CountryCodesRequester");
        this.countryCodesEventsRequester = new id(this::getConnection, executor, "CountryCodesEventsRequester");
        this.bytesRequester = new id(this::getConnection, executor, "BytesRequester");
        this.bytesTreeRequester = new id245936864(this::getConnection, executor, new id1383235645(), querySupport, "BytesTree");
        this.bytesEventsRequester = new id(this::getConnection, executor, "BytesEventsRequester");
    }

    @Override
    public final void id1162298492(CancelPolicy progress, id888931280 request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer) {
        // This column list matches the one in the non-progress overload below. Change both
        // together so the two paths return the same columns.
        this.urlsComparisonRequester.id1162298492(progress, request, consumer, Arrays.asList(new uk.co.mivotor.db.utils.TableField[]{uk.co.mivotor.analyser.db.tables.id1017830957.id888931280, uk.co.mivotor.analyser.db.tables.id1017830957.id1763409420, uk.co.mivotor.analyser.db.tables.id1017830957.id2104310194, uk.co.mivotor.analyser.db.tables.id1017830957.id1260881473, uk.co.mivotor.analyser.db.tables.id1017830957.id28932602, uk.co.mivotor.analyser.db.tables.id1017830957.id2001053612, uk.co.mivotor.analyser.db.tables.id1017830957.id1459003492}));
    }

    @Override
    public final void id1162298492(id888931280 request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer) {
        requestUrls(request, consumer, Arrays.asList(new uk.co.mivotor.db.utils.TableField[]{uk.co.mivotor.analyser.db.tables.id1017830957.id888931280, uk.co.mivotor.analyser.db.tables.id1017830957.id1763409420, uk.co.mivotor.analyser.db.tables.id1017830957.id2104310194, uk.co.mivotor.analyser.db.tables.id1017830957.id1260881473, uk.co.mivotor.analyser.db.tables.id1017830957.id28932602, uk.co.mivotor.analyser.db.tables.id1017830957.id2001053612, uk.co.mivotor.analyser.db.tables.id1017830957.id1459003492}));
    }

    @Override
    public final void id(CancelPolicy progress, id888931280 request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer) {
        // The column list depends on the request's filter, so it is built per call and not cached.
        List<uk.co.mivotor.db.utils.TableField> columns = comparisonColumns(request);
        this.responseCodesComparisonRequester.id1162298492(progress, request, consumer, columns);
    }

    @Override
    public final void id(id888931280 request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer) {
        requestUrls(request, consumer, comparisonColumns(request));
    }

    @Override
    public final void id1162298492(CancelPolicy progress, id661817482 request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer) {
        // There are no extra columns here; the row source reads the project config and the request
        // itself.
        this.urlDataRequester.id1162298492(progress, request.id647078399(), new id1483317561(this::getConnection, this.projectConfig, request), consumer, Collections.emptyList());
    }

    @Override
    public final void id1792046545(CancelPolicy progress, id888931280 request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer) {
        // The selection must be copied into the filter before the filter is handed to the row
        // source, or the query runs on stale selection values.
        syncFilter(request);
        this.bytesRequester.id1162298492(progress, request.id647078399(), new uk.co.mivotor.analyser.db.a.id1260881473(this::getConnection, request.id491830274(), this.querySupport), consumer, Collections.emptyList());
    }

    @Override
    public final void id1088776601(id888931280 request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer) {
        // This filter is built from the request's filter before syncFilter runs below. It
        // therefore takes the values that were present before the selection was copied in.
        // ContentGroup.ALL and UrlsTabConfig.id1162298492 are fixed here, whatever the request
        // holds.
        id1547366948 filter = new id82997749().id1162298492(request.id491830274().id()).id1162298492(request.id491830274().id1088776601()).id1162298492(ContentGroup.ALL).id1162298492(request.id491830274().id222405990()).id1162298492(request.id491830274().id453105914()).id1162298492(UrlsTabConfig.id1162298492).id();
        syncFilter(request);
        // The same filter object feeds the row source. The column set and the last factory take no
        // filter here, unlike the directories tree.
        this.bytesTreeRequester.id1162298492(request.id491830274(), consumer, uk.co.mivotor.analyser.column.id1162298492.id1162298492(), new id1963383787(this::getConnection, filter, this.querySupport), id1716230491.id1162298492(), Collections.emptyList());
    }

    @Override
    public final void id1792046545(CancelPolicy progress, id1624726030 request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer) {
        this.bytesEventsRequester.id1162298492(progress, request.id647078399(), uk.co.mivotor.analyser.db.a.id82997749.id(this::getConnection, request, this.querySupport), consumer, Collections.emptyList());
    }

    @Override
    public final void id795471378(CancelPolicy progress, id606827368 request, Consumer<TimeSeriesData> consumer) {
        this.bytesOverTimeRequester.id1162298492(progress, new uk.co.mivotor.analyser.db.a.id2001053612(this::getConnection, request), consumer);
    }

    @Override
    public final void id950495942(CancelPolicy progress, id606827368 request, Consumer<TimeSeriesData> consumer) {
        this.secondAvgResponseTimeOverTimeRequester.id1162298492(progress, new uk.co.mivotor.analyser.db.a.id607020616(this::getConnection, request), consumer);
    }

    @Override
    public final void id736830734(CancelPolicy progress, id795471378 request, Consumer<TimeSeriesData> consumer) {
        this.bytesOverTimeRequester.id1162298492(progress, new uk.co.mivotor.analyser.db.a.id1763409420(this::getConnection, request), consumer);
    }

    @Override
    public final void id222405990(CancelPolicy progress, id1624726030 request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer) {
        this.eventsRequester.id1162298492(progress, request.id647078399(), uk.co.mivotor.analyser.db.a.id82997749.id1162298492(this::getConnection, request, this.querySupport), consumer, Collections.emptyList());
    }

    @Override
    public final void id1088776601(CancelPolicy progress, id888931280 request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer) {
        // Sync first so the directories query sees the current selection.
        syncFilter(request);
        this.directoriesRequester.id1162298492(progress, request.id491830274(), consumer, Collections.emptyList());
    }

    @Override
    public final void id222405990(CancelPolicy progress, id888931280 request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer) {
        // The filter is built the same way as for the bytes tree. Here no syncFilter call comes
        // first, so it reads the filter exactly as the caller left it.
        id1547366948 filter = new id82997749().id1162298492(request.id491830274().id()).id1162298492(request.id491830274().id1088776601()).id1162298492(ContentGroup.ALL).id1162298492(request.id491830274().id222405990()).id1162298492(request.id491830274().id453105914()).id1162298492(UrlsTabConfig.id1162298492).id();
        // One filter instance drives the column set, the row source and the last factory, so all
        // three agree on the same selection.
        this.directoriesTreeRequester.id1162298492(progress, request.id491830274(), consumer, uk.co.mivotor.analyser.column.id647078399.id1162298492(filter), new id1963383787(this::getConnection, filter, this.querySupport), id1716230491.id1162298492(filter), Collections.emptyList());
    }

    @Override
    public final void id1088776601(CancelPolicy progress, id1624726030 request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer) {
        this.directoriesEventsRequester.id1162298492(progress, request.id647078399(), uk.co.mivotor.analyser.db.a.id82997749.id1088776601(this::getConnection, request, this.querySupport), consumer, Collections.emptyList());
    }

    @Override
    public final void id1162298492(CancelPolicy progress, id1547366948 request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer) {
        this.directoriesUrlsRequester.id1162298492(progress, request.id647078399(), new uk.co.mivotor.analyser.db.a.id2064278338(this::getConnection, request, this.querySupport), consumer, Collections.emptyList());
    }

    @Override
    public final void id950495942(CancelPolicy progress, id795471378 request, Consumer<TimeSeriesData> consumer) {
        this.eventsOverTimeRequester.id1162298492(progress, new uk.co.mivotor.analyser.db.a.id1587673047(this::getConnection, request), consumer);
    }

    @Override
    public final void id(CancelPolicy progress, id1624726030 request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer) {
        this.detailReferrersRequester.id1162298492(progress, request.id647078399(), new id1023645532(this::getConnection, request), consumer, Collections.emptyList());
    }

    @Override
    public final void id1162298492(CancelPolicy progress, id1624726030 request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer) {
        this.detailEventsRequester.id1162298492(progress, request.id647078399(), uk.co.mivotor.analyser.db.a.id82997749.id(this::getConnection, request, this.querySupport), consumer, Collections.emptyList());
    }

    @Override
    public final void id1162298492(CancelPolicy progress, id606827368 request, Consumer<TimeSeriesData> consumer) {
        this.responseCodesOverTimeRequester.id1162298492(progress, new id1906126518(this::getConnection, request), consumer);
    }

    @Override
    public final void id222405990(CancelPolicy progress, id795471378 request, Consumer<TimeSeriesData> consumer) {
        this.responseCodesOverTimeRequester.id1162298492(progress, new id1390236833(this::getConnection, request), consumer);
    }

    @Override
    public final void id(CancelPolicy progress, id606827368 request, Consumer<uk.co.mivotor.ui.javafx.overview.id134565044> consumer) {
        this.overviewRequester.id1162298492(progress, request, consumer);
    }

    @Override
    public final void id1088776601(CancelPolicy progress, id606827368 request, Consumer<TimeSeriesData> consumer) {
        this.eventsOverTimeRequester.id1162298492(progress, new uk.co.mivotor.analyser.db.a.id1767757419(this::getConnection, request), consumer);
    }

    @Override
    public final void id222405990(CancelPolicy progress, id606827368 request, Consumer<TimeSeriesData> consumer) {
        this.urlsOverTimeRequester.id1162298492(progress, new id155647096(this::getConnection, request), consumer);
    }

    @Override
    public final void id1792046545(CancelPolicy progress, id606827368 request, Consumer<TimeSeriesData> consumer) {
        this.co2OverTimeRequester.id1162298492(progress, new uk.co.mivotor.analyser.db.a.id1887548110(this::getConnection, request), consumer);
    }

    @Override
    public final void id1162298492(CancelPolicy progress, id795471378 request, Consumer<TimeSeriesData> consumer) {
        this.eventsOverTimeRequester.id1162298492(progress, new uk.co.mivotor.analyser.db.a.id119245083(this::getConnection, request), consumer);
    }

    @Override
    public final void id(CancelPolicy progress, id795471378 request, Consumer<TimeSeriesData> consumer) {
        this.avgResponseTimeOverTimeRequester.id1162298492(progress, new uk.co.mivotor.analyser.db.a.id606827368(this::getConnection, request), consumer);
    }

    @Override
    public final void id1088776601(CancelPolicy progress, id795471378 request, Consumer<TimeSeriesData> consumer) {
        this.responseTimeOverTimeRequester.id1162298492(progress, new id560848035(this::getConnection, request), consumer);
    }

    @Override
    public final void id1162298492(CancelPolicy progress, id749809922 request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer) {
        this.userAgentsRequester.id1162298492(progress, request.id647078399(), new id920396228(this::getConnection, request, this.querySupport), consumer, Collections.emptyList());
    }

    @Override
    public final void id1162298492(CancelPolicy progress, id371250100 request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer) {
        this.userAgentsEventsRequester.id1162298492(progress, request.id647078399(), uk.co.mivotor.analyser.db.a.id82997749.id1162298492(this::getConnection, request, this.querySupport), consumer, Collections.emptyList());
    }

    @Override
    public final void id1792046545(CancelPolicy progress, id795471378 request, Consumer<TimeSeriesData> consumer) {
        this.eventsOverTimeRequester.id1162298492(progress, new uk.co.mivotor.analyser.db.a.id1474386760(this::getConnection, request), consumer);
    }

    @Override
    public final void id1162298492(CancelPolicy progress, id453105914 request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer) {
        this.ipsRequester.id1162298492(progress, request.id647078399(), new uk.co.mivotor.analyser.db.a.id371250100(this::getConnection, request, this.querySupport), consumer, Collections.emptyList());
    }

    @Override
    public final void id1162298492(CancelPolicy progress, id736830734 request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer) {
        // The events query appends one column beyond its defaults. The referer events and country
        // code events requests below do the same, each with a different column.
        this.ipEventsRequester.id1162298492(progress, request.id647078399(), uk.co.mivotor.analyser.db.a.id82997749.id1162298492(this::getConnection, request, this.querySupport), consumer, Arrays.asList(new uk.co.mivotor.db.utils.TableField[]{uk.co.mivotor.analyser.db.tables.id1017830957.id1675548606}));
    }

    @Override
    public final void id2067973746(CancelPolicy progress, id795471378 request, Consumer<TimeSeriesData> consumer) {
        this.eventsOverTimeRequester.id1162298492(progress, new uk.co.mivotor.analyser.db.a.id98448840(this::getConnection, request), consumer);
    }

    @Override
    public final void id1162298492(CancelPolicy progress, id28932602 request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer) {
        this.referersRequester.id1162298492(progress, request.id647078399(), new id1651974446(this::getConnection, request, this.querySupport), consumer, Collections.emptyList());
    }

    @Override
    public final void id1162298492(CancelPolicy progress, id2104310194 request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer) {
        this.referersEventsRequester.id1162298492(progress, request.id647078399(), uk.co.mivotor.analyser.db.a.id82997749.id1162298492(this::getConnection, request, this.querySupport), consumer, Arrays.asList(new uk.co.mivotor.db.utils.TableField[]{uk.co.mivotor.analyser.db.tables.id1017830957.id320735032}));
    }

    @Override
    public final void id795471378(CancelPolicy progress, id795471378 request, Consumer<TimeSeriesData> consumer) {
        this.eventsOverTimeRequester.id1162298492(progress, new uk.co.mivotor.analyser.db.a.id245936864(this::getConnection, request), consumer);
    }

    @Override
    public final void id1162298492(CancelPolicy progress, uk.co.mivotor.analyser.project.api.id222405990 request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer) {
        this.countryCodesRequester.id1162298492(progress, request.id647078399(), new uk.co.mivotor.analyser.db.a.id2028457024(this::getConnection, request, this.querySupport), consumer, Collections.emptyList());
    }

    @Override
    public final void id1162298492(CancelPolicy progress, id1088776601 request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer) {
        // List.of gives an immutable single-column list, unlike the Arrays.asList calls elsewhere.
        // Neither may be added to by the callee.
        this.countryCodesEventsRequester.id1162298492(progress, request.id647078399(), uk.co.mivotor.analyser.db.a.id82997749.id1162298492(this::getConnection, request, this.querySupport), consumer, List.of(uk.co.mivotor.analyser.db.tables.id1017830957.id453105914));
    }

    @Override
    public final void id647078399(CancelPolicy progress, id795471378 request, Consumer<TimeSeriesData> consumer) {
        this.eventsOverTimeRequester.id1162298492(progress, new uk.co.mivotor.analyser.db.a.id320735032(this::getConnection, request), consumer);
    }

    // Copies the request's current selection into its filter
    private static void syncFilter(id888931280 request) {
        request.id491830274().id1162298492(request.id1792046545());
        request.id491830274().id(request.id795471378());
    }

    /**
     * Returns a new mutable list on every call. The seven fixed columns come first, in this order,
     * and the columns chosen by the filter are appended after them. With a filter that selects no
     * columns, only the seven fixed columns are returned.
     */
    private static List<uk.co.mivotor.db.utils.TableField> comparisonColumns(id888931280 request) {
        ArrayList arrayList = new ArrayList(Arrays.asList(new uk.co.mivotor.db.utils.TableField[]{uk.co.mivotor.analyser.db.tables.id1017830957.id1525003046, uk.co.mivotor.analyser.db.tables.id1017830957.id888931280, uk.co.mivotor.analyser.db.tables.id1017830957.id1017830957, uk.co.mivotor.analyser.db.tables.id1017830957.id1369318439, uk.co.mivotor.analyser.db.tables.id1017830957.id607020616, uk.co.mivotor.analyser.db.tables.id1017830957.id606827368, uk.co.mivotor.analyser.db.tables.id1017830957.id536499388}));
        id1547366948 filter = request.id491830274();
        // The order of the appended columns follows the stream order returned for this filter.
        arrayList.addAll(uk.co.mivotor.analyser.column.id606827368.id(filter).id222405990().map(ColumnMetaData::id1162298492).toList());
        return arrayList;
    }

    // With a non-empty value set, runs a first pass with it cleared, then restores it and runs again
    private void requestUrls(id888931280 request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer, List<uk.co.mivotor.db.utils.TableField> list) {
        if (!request.id491830274().id2067973746().isEmpty()) {
            // The value is saved before it is blanked, so the restore on the next pass can put it
            // back.
            String savedValue = request.id491830274().id2067973746();
            request.id491830274().id1162298492("");
            // The lambda throws away the first pass's output. Only the second pass reaches the
            // caller.
            requestUrlsTree(request, ignored -> {
                request.id491830274().id1162298492(savedValue);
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
    private void requestUrlsTree(id888931280 request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer, List<uk.co.mivotor.db.utils.TableField> list) {
        uk.co.mivotor.analyser.project.api.b.id1162298492 requester = new uk.co.mivotor.analyser.project.api.b.id1162298492(this.projectConfig, this::getConnection, request, new id988368796(this::getConnection), this.querySupport);
        // Registration happens before requester.id1162298492() is called. Moving it later would
        // mean the request does not hold this requester while the result is computed.
        request.id736830734().id1162298492(requester);
        uk.co.mivotor.analyser.db.a.id795471378 result = requester.id1162298492();
        id1547366948 filter = request.id491830274();
        // The filter is read after any change requestUrls made. On the blank pass it carries the
        // blanked value, and on the second pass it carries the restored one.
        this.urlsTreeRequester.id1162298492(filter, consumer, result.id222405990(), result, id1716230491.id1162298492(), list);
    }

    /**
     * Calls the supplier on every use. Whether connections are reused or newly opened is up to the
     * supplier.
     */
    private Connection getConnection() {
        return this.connectionSupplier.get();
    }
}
