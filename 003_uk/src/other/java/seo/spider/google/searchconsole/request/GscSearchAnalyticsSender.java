/*
 * Turns one request description into a search analytics query grouped by page, runs it
 * synchronously with the client's execute call, and reports the outcome to the listener. Optional
 * device, country and query-text filters are combined into one filter group, which is attached
 * only when at least one filter applies. After a successful execute it calls onRows, with an empty
 * list when the response has no rows. It calls onFailure when anything in the try block throws,
 * including an exception from onRows itself.
 */
package seo.spider.google.searchconsole.request;

import com.google.api.services.searchconsole.v1.SearchConsole;
import com.google.api.services.searchconsole.v1.SearchConsole$Searchanalytics$Query;
import com.google.api.services.searchconsole.v1.model.ApiDataRow;
import com.google.api.services.searchconsole.v1.model.ApiDimensionFilter;
import com.google.api.services.searchconsole.v1.model.ApiDimensionFilterGroup;
import com.google.api.services.searchconsole.v1.model.SearchAnalyticsQueryRequest;
import com.google.api.services.searchconsole.v1.model.SearchAnalyticsQueryResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.google.searchconsole.DeviceType;
import seo.spider.google.searchconsole.FilterOperator;
import seo.spider.google.searchconsole.ResultsType;
import seo.spider.google.account.SessionId;

import uk.co.mivotor.util.iso.Iso31661Alpha3CountryCode;

class GscSearchAnalyticsSender implements GscRequestSender {
    private static final Logger logger = LogManager.getLogger(GscSearchAnalyticsSender.class);
    private final SearchConsole searchConsole;

    GscSearchAnalyticsSender(SearchConsole searchConsole) {
        this.searchConsole = searchConsole;
    }

    @Override
    public final void send(GscRequestData requestData, GscResponseListener responseListener) {
        try {
            SearchAnalyticsQueryRequest request = new SearchAnalyticsQueryRequest();
            request.setDimensions(Arrays.asList("page"));
            request.setStartDate(requestData.getStartDate());
            request.setEndDate(requestData.getEndDate());
            request.setStartRow(requestData.getStartRow());
            // 25000 is the default page size; the limit branch below can only lower it.
            request.setRowLimit(25000);
            // Web results are requested without a search type; other types pass their API name.
            if (requestData.getType() != ResultsType.WEB) {
                request.setSearchType(requestData.getType().getApiName());
            }

            GscRequestData data = requestData;
            SearchAnalyticsQueryRequest queryRequest = request;
            ApiDimensionFilterGroup group = new ApiDimensionFilterGroup();
            List list = new ArrayList<>();

            if (data.getDevice() != DeviceType.ALL) {
                list.add(new ApiDimensionFilter().setDimension("device")
                        .setExpression(data.getDevice().getKey()));
            }

            if (data.getCountry() != Iso31661Alpha3CountryCode.NONE) {
                list.add(new ApiDimensionFilter().setDimension("country")
                        .setExpression(data.getCountry().getCode()));
            }

            // The query filter needs both an operator and non-empty text, so a NONE operator or an
            // empty string adds nothing; a null string throws here and ends in onFailure.
            if (data.getFilterOperator() != FilterOperator.NONE
                    && !data.getFilterString().isEmpty()) {
                list.add(new ApiDimensionFilter().setDimension("query")
                        .setOperator(data.getFilterOperator().getApiName())
                        .setExpression(data.getFilterString()));
            }

            // When no filter applies the group is left out, so the request carries no empty filter
            // list.
            if (!list.isEmpty()) {
                group.setFilters(list);
                queryRequest.setDimensionFilterGroups(Arrays.asList(group));
            }
            // Only ask for as many rows as are still missing up to the configured maximum
            if (requestData.isLimitMaxResults()) {
                // With maxResults 60000 and 50000 fetched this asks for 10000 rows; with 0 fetched
                // it asks for min(25000, 60000), which is 25000.
                request.setRowLimit(Math.min(25000,
                        (requestData.getMaxResults() - requestData.getResultsFetched())));
            }
            logger.debug("analyticsRequest: {} root: {} base: {}", request,
                    searchConsole.getRootUrl(), searchConsole.getBaseUrl());

            // The session id is set as the quota user, the API parameter that attributes quota
            // usage to that value.
            SearchConsole$Searchanalytics$Query queryCall;
            (queryCall = searchConsole.searchanalytics().query(requestData.getSiteUrl(),
                    request)).setQuotaUser(SessionId.value);
            logger.debug(() -> "query = " + queryCall);

            SearchAnalyticsQueryResponse response;
            List rows;
            // getRows returns null for a response without rows, so it is replaced by an empty list
            // and the listener is never given null on success.
            if ((rows = (response = (SearchAnalyticsQueryResponse) queryCall
                    .execute()).getRows()) == null) {
                rows = Collections.emptyList();
            }

            if (logger.isTraceEnabled()) {
                Iterator rowIterator = rows.iterator();

                while (rowIterator.hasNext()) {
                    ApiDataRow row = (ApiDataRow) rowIterator.next();
                    logger.trace("row = {}", row);
                }
            }

            responseListener.onRows(rows);
            return;
        } catch (Exception e) {
            // The exception is passed twice, once for the placeholder and once as the throwable,
            // so the stack trace is logged; the listener gets only the localized message, which
            // can be null.
            logger.warn("Error getting GSC data {}", e, e);
            responseListener.onFailure(e.getLocalizedMessage());
        }
    }
}
