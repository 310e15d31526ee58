/*
 * Builds and runs one Search Analytics query per call, grouped by page, from a GscRequestData, and
 * reports the result to the ResponseHandler on the calling thread. Optional device, country and
 * query filters go into a single filter group, which is sent only when at least one filter
 * applies. A response with no rows becomes an empty list. Any exception while building or running
 * the query is logged and passed to onFailure with its localized message.
 */
package seo.spider.google.searchconsole.service;

import com.google.api.services.searchconsole.v1.SearchConsole;
import com.google.api.services.searchconsole.v1.model.ApiDataRow;
import com.google.api.services.searchconsole.v1.model.ApiDimensionFilter;
import com.google.api.services.searchconsole.v1.model.ApiDimensionFilterGroup;
import com.google.api.services.searchconsole.v1.model.SearchAnalyticsQueryRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.google.common.SessionIds;
import seo.spider.google.searchconsole.DeviceType;
import seo.spider.google.searchconsole.FilterOperator;
import seo.spider.google.searchconsole.ResultsType;

import uk.co.mivotor.util.iso.Iso31661Alpha3CountryCode;

class QueryRunner implements RequestSender
{
  private static final Logger logger = LogManager.getLogger(QueryRunner.class);

  private final SearchConsole searchConsole;

  QueryRunner(final SearchConsole searchConsole)
  {
    this.searchConsole = searchConsole;
  }

  @Override
  public final void sendRequest(final GscRequestData requestData, final ResponseHandler responseHandler)
  {
    try
    {
      final SearchAnalyticsQueryRequest analyticsRequest;
      (analyticsRequest = new SearchAnalyticsQueryRequest()).setDimensions(List.of("page"));
      analyticsRequest.setStartDate(requestData.getStartDate());
      analyticsRequest.setEndDate(requestData.getEndDate());
      analyticsRequest.setStartRow(requestData.getStartRow());
      // Default page size of 25000 rows; it is replaced below when a result cap is on.
      analyticsRequest.setRowLimit(25000);

      // Web results are sent with no search type set; every other type passes its API name.
      if (requestData.getType() != ResultsType.WEB) analyticsRequest.setSearchType(requestData.getType().getApiName());

      final ApiDimensionFilterGroup apiDimensionFilterGroup = new ApiDimensionFilterGroup();
      final List<ApiDimensionFilter> filters = new ArrayList<>();

      if (requestData.getDevice() != DeviceType.ALL)
        filters.add(new ApiDimensionFilter().setDimension("device").setExpression(requestData.getDevice().getDevName()));
      // NONE means no country filter; any other country uses its default string form as the filter
      // expression.
      if (requestData.getCountry() != Iso31661Alpha3CountryCode.NONE)
        filters.add(new ApiDimensionFilter().setDimension("country").setExpression(requestData.getCountry().defaultToString()));
      
      if(requestData.getFilterOperator() != FilterOperator.NONE && !requestData.getFilterString().isEmpty())
      {
        filters.add(new ApiDimensionFilter()
            .setDimension("query")
            .setOperator(requestData.getFilterOperator().getApiName())
            .setExpression(requestData.getFilterString())
            );
      }

      // With no filters, the dimension filter groups stay unset rather than being sent as an empty
      // group.
      if (!filters.isEmpty())
      {
        apiDimensionFilterGroup.setFilters(filters);
        analyticsRequest.setDimensionFilterGroups(Arrays.asList(apiDimensionFilterGroup));
      }

      // With a cap, the page asks for the rest of the allowance, up to 25000. maxResults 60000
      // with 50000 fetched gives 10000; maxResults 100000 with 0 fetched gives 25000.
      if (requestData.isLimitMaxResults()) analyticsRequest.setRowLimit(Math.min(25000, requestData.getMaxResults() - requestData.getResultsFetched()));

      logger.info("Requesting GSC data for site {} ({} to {}), start row {}", requestData.getSiteUrl(), requestData.getStartDate(), requestData.getEndDate(), requestData.getStartRow());

      logger.debug("analyticsRequest: {} root: {} base: {}", analyticsRequest, searchConsole.getRootUrl(), searchConsole.getBaseUrl());

      final SearchConsole.Searchanalytics.Query query;
      (query = searchConsole.searchanalytics().query(requestData.getSiteUrl(), analyticsRequest)).setQuotaUser(SessionIds.SESSION_ID);

      logger.debug(() -> "query = " + query);

      final List<ApiDataRow> rows;
      // getRows returns null when the response carries no rows; an empty list is passed on
      // instead, so handlers need no null check.
      final List<ApiDataRow> siteData = (rows = query.execute().getRows()) == null ? Collections.emptyList() : rows;
      if(logger.isTraceEnabled()) siteData.forEach(apiDataRow -> logger.trace("row = {}", apiDataRow));

      responseHandler.onSuccess(siteData);
    }
    catch (Exception e)
    {
      logger.warn("Error getting GSC data for site {}: {}", requestData.getSiteUrl(), e, e);
      responseHandler.onFailure(e.getLocalizedMessage());
    }
  }
}
