/*
 * Sends a runReport request for one report page to a data endpoint and returns the raw response
 * from id1494061527. runReport turns the request object into a JSON body holding the dimension and
 * metric names, one date range, an AND group of dimension filters, a descending sort on the first
 * metric, the quota flag, and limit and offset paging. It then fetches a fresh token, stores it
 * where requestContext can read it, opens the connection and writes the body. Unlike the admin
 * client there is no retry; any checked failure is rethrown unchecked.
 */
package uk.co.mivotor.seospider.api.ga4.b.b;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.HttpURLConnection;
import java.util.Collections;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.api.ga4.a.AccessTokenSupplier;
import uk.co.mivotor.seospider.api.ga4.dimension_filter.DimensionFilterConfig;
import uk.co.mivotor.seospider.api.ga4.dimension_filter.DimensionFilterType;
import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeader;
import uk.co.mivotor.seospider.api.id117210739;
import uk.co.mivotor.seospider.api.id1494061527;
import uk.co.mivotor.seospider.api.id1879221382;

public class GA4DataClient {
    private static final Logger LOG = LogManager.getLogger(GA4DataClient.class);
    private static final int TIMEOUT_SECONDS = 120;

    private final AccessTokenSupplier tokenSupplier;
    private final uk.co.mivotor.seospider.api.id2017611188 endpoint;
    private final id1879221382 requestContext;
    private String accessToken;

    public GA4DataClient(final AccessTokenSupplier tokenSupplier, final uk.co.mivotor.seospider.api.id2017611188 endpoint) {
        this.requestContext = new id1879221382(LogManager.getLogger(GA4DataClient.class), Collections.singletonList(() -> accessToken));
        this.tokenSupplier = tokenSupplier;
        this.endpoint = endpoint;
    }

    public final uk.co.mivotor.seospider.api.g.id1986286646 runReport(final uk.co.mivotor.seospider.api.ga4.e.id185793919 request) {
        final JsonObject payload = new JsonObject();

        // dimensions, metrics, date ranges
        final JsonArray dimensions = new JsonArray();

        // Each name from the dimension object's id406866189 list becomes one entry with a name
        // property, in list order.
        for (String dim : request.id499292051().id406866189()) {
            final JsonObject dimension = new JsonObject();
            dimension.addProperty("name", dim);
            dimensions.add(dimension);
        }

        payload.add("dimensions", dimensions);

        final JsonArray metrics = new JsonArray();

        // Metric names come from each header's id142006137; their order matters because the first
        // one also drives the sort below.
        for (GA4ColumnHeader metric : request.id1986286646()) {
            final JsonObject metricObject = new JsonObject();
            metricObject.addProperty("name", metric.id142006137());
            metrics.add(metricObject);
        }

        payload.add("metrics", metrics);

        final JsonArray dateRanges = new JsonArray();
        final JsonObject dateRange = new JsonObject();
        // A single range is sent; start and end are the toString forms of the request's two date
        // values.
        dateRange.addProperty("startDate", request.id().id1986286646().toString());
        dateRange.addProperty("endDate", request.id().id142006137().toString());
        dateRanges.add(dateRange);
        payload.add("dateRanges", dateRanges);

        // now collect dimension filters and add them to the payload
        final JsonArray dimensionFilters = new JsonArray();

        // exclude "(not set)" values of the dimension
        final uk.co.mivotor.seospider.api.ga4.dimensions.id1986286646 dimension = request.id499292051();

        // When id1986286646 is true, a NOT filter drops rows whose field id185793919 equals the
        // literal (not set).
        if (dimension.id1986286646()) {
            final JsonObject filter = new JsonObject();
            filter.addProperty("fieldName", dimension.id185793919());
            final JsonObject stringFilter = new JsonObject();
            stringFilter.addProperty("value", "(not set)");
            filter.add("stringFilter", stringFilter);

            final JsonObject expression = new JsonObject();
            expression.add("filter", filter);

            final JsonObject notExpression = new JsonObject();
            notExpression.add("notExpression", expression);

            dimensionFilters.add(notExpression);
        }

        // add extra filter if set
        final DimensionFilterConfig dimensionFilterConfiguration =
                request.id234677204();
        final DimensionFilterType dimensionFilterType =
                dimensionFilterConfiguration.id1986286646();

        // A NONE type adds nothing; any other type filters its own field name on the configured
        // value.
        if (dimensionFilterType != DimensionFilterType.NONE) {
            final JsonObject filter = new JsonObject();
            filter.addProperty("fieldName", dimensionFilterType.id1986286646());
            final JsonObject stringFilter = new JsonObject();
            stringFilter.addProperty("value", dimensionFilterConfiguration.id142006137());
            filter.add("stringFilter", stringFilter);

            final JsonObject filterExpression = new JsonObject();
            filterExpression.add("filter", filter);

            dimensionFilters.add(filterExpression);
        }

        // filter by GA4 stream id
        StreamIdFilterBuilder.addStreamIdFilter(request, dimensionFilters);

        // add "contains" filter if set
        final String regex = request.id142006137();
        final uk.co.mivotor.seospider.api.ga4.dimensions.id1986286646 apiDimension =
                request.id499292051();

        // A non-empty value adds a match on the field id142006137, which can differ from the field
        // used by the (not set) filter; it is sent with matchType CONTAINS rather than as a
        // regular expression.
        if (!regex.isEmpty()) {
            final JsonObject filter = new JsonObject();
            filter.addProperty("fieldName", apiDimension.id142006137());
            final JsonObject stringFilter = new JsonObject();
            stringFilter.addProperty("value", regex);
            stringFilter.addProperty("matchType", "CONTAINS");
            filter.add("stringFilter", stringFilter);

            final JsonObject filterExpression = new JsonObject();
            filterExpression.add("filter", filter);

            dimensionFilters.add(filterExpression);
        }

        // All filters collected above are joined in one andGroup, so a row must pass each of them;
        // with none, no dimensionFilter key is sent.
        if (!dimensionFilters.isEmpty()) {
            final JsonObject andGroup = new JsonObject();
            andGroup.add("expressions", dimensionFilters);
            final JsonObject finalFilterObject = new JsonObject();
            finalFilterObject.add("andGroup", andGroup);
            payload.add("dimensionFilter", finalFilterObject);
        }

        // add sort order
        final JsonArray orderBys = new JsonArray();
        final JsonObject orderBy = new JsonObject();
        final JsonObject metricObject = new JsonObject();
        // getFirst throws if the metric list is empty, so a request needs at least one metric.
        metricObject.addProperty("metricName", request.id1986286646().getFirst().id142006137());
        orderBy.add("metric", metricObject);
        orderBy.addProperty("desc", true);
        orderBys.add(orderBy);
        payload.add("orderBys", orderBys);
        // Asking for the property quota lets the response carry the remaining-token figures that
        // PropertyQuota reads.
        payload.addProperty("returnPropertyQuota", true);

        // add paging settings
        payload.addProperty("limit", request.id247932021());
        payload.addProperty("offset", request.id185793919());

        // The report path is the property name followed by :runReport, appended directly to the
        // endpoint base.
        final String path = "%s:runReport".formatted(request.id406866189().id406866189());
        final String url = endpoint.id142006137() + path;

        // The token is stored in the field before the request, so requestContext's lambda reports
        // the one actually sent.
        accessToken = tokenSupplier.getToken();

        try {
            final HttpURLConnection conn =
                    new id117210739(url)
                            .id1986286646(TIMEOUT_SECONDS * 1_000)
                            .id142006137(TIMEOUT_SECONDS * 1_000)
                            .id1986286646("Authorization", "Bearer " + accessToken)
                            .id1986286646("application/json; utf-8")
                            .id1986286646();
            // The log line includes the whole JSON body, which is only emitted at debug level.
            LOG.debug("Sending GA4 Data request to '{}'. Request body: {}", url, payload);
            // Writing the body sends the payload; id1494061527 then reads the response with the
            // shared request context.
            conn.getOutputStream().write(payload.toString().getBytes());

            return id1494061527.id1986286646(conn, requestContext, "GA4 Data Client");
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
