/*
 * Builds and runs one synchronous Search Analytics query per call, grouped by page, using the date
 * range, start row and filters held in a GscRequestData. Device, country and query-text filters
 * are added only when set, and the row limit is clamped to what is left of an optional cap. The
 * returned rows go to onSuccess. Any exception while building or running the query is logged and
 * passed to onFailure instead of being thrown.
 */
package seo.spider.google.searchconsole.a;

import com.google.api.services.searchconsole.v1.SearchConsole;
import com.google.api.services.searchconsole.v1.model.ApiDataRow;
import com.google.api.services.searchconsole.v1.model.ApiDimensionFilter;
import com.google.api.services.searchconsole.v1.model.ApiDimensionFilterGroup;
import com.google.api.services.searchconsole.v1.model.SearchAnalyticsQueryRequest;
import com.google.api.services.searchconsole.v1.model.SearchAnalyticsQueryResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.google.searchconsole.DeviceType;
import seo.spider.google.searchconsole.FilterOperator;
import seo.spider.google.searchconsole.ResultsType;

import uk.co.mivotor.util.iso.Iso31661Alpha3CountryCode;

class SearchAnalyticsRequestHandler implements GscRequestHandler {

	private static final Logger LOGGER = LogManager.getLogger(SearchAnalyticsRequestHandler.class);

	private final SearchConsole mSearchConsole;

	SearchAnalyticsRequestHandler(SearchConsole pSearchConsole) {
		this.mSearchConsole = pSearchConsole;
	}

	@Override
	public final void sendRequest(GscRequestData pData, ResponseCallback pResponseCallback) {
		try {
			SearchAnalyticsQueryRequest request = new SearchAnalyticsQueryRequest();
			// Only the page dimension is requested, so the first key of each returned row is the
			// page.
			request.setDimensions(Arrays.asList("page"));
			request.setStartDate(pData.getStartDate());
			request.setEndDate(pData.getEndDate());
			request.setStartRow(pData.getStartRow());
			// 25000 is also the page size GscRequestContext compares against: a page with fewer
			// rows is treated as the last.
			request.setRowLimit(25000);

			// Web results keep the API's default search type, so only other types are set
			// explicitly.
			if (pData.getType() != ResultsType.WEB) {
				request.setSearchType(pData.getType().id406866189());
			}

			GscRequestData data = pData;
			SearchAnalyticsQueryRequest filteredRequest = request;

			ApiDimensionFilterGroup filterGroup = new ApiDimensionFilterGroup();
			List<ApiDimensionFilter> filters = new ArrayList<>();

			if (data.getDevice() != DeviceType.ALL) {
				filters.add(new ApiDimensionFilter().setDimension("device").setExpression(
						data.getDevice().id142006137()));
			}
			if (data.getCountry() != Iso31661Alpha3CountryCode.NONE) {
				filters.add(new ApiDimensionFilter().setDimension("country").setExpression(
						data.getCountry().id142006137()));
			}
			// The query filter is skipped when the filter text is empty, even if an operator is
			// chosen.
			if (data.getFilterOperator() != FilterOperator.NONE && !data.getFilterString().isEmpty()) {
				filters.add(new ApiDimensionFilter().setDimension("query").setOperator(
						data.getFilterOperator().id185793919()).setExpression(
						data.getFilterString()));
			}

			// All filters go into one group, and no group is attached when none apply.
			if (!filters.isEmpty()) {
				filterGroup.setFilters(filters);
				filteredRequest.setDimensionFilterGroups(Arrays.asList(filterGroup));
			}

			if (pData.isLimitMaxResults()) {
				// With a cap of 60000 and 50000 already fetched, the limit becomes min(25000,
				// 10000) = 10000, so the last page stops exactly at the cap.
				request.setRowLimit(
						Math.min(25000, pData.getMaxResults() - pData.getResultsFetched()));
			}

			LOGGER.debug("analyticsRequest: {} root: {} base: {}",
					request,
					this.mSearchConsole.getRootUrl(),
					this.mSearchConsole.getBaseUrl());

			SearchAnalyticsQueryResponse response;
			SearchConsole.Searchanalytics.Query query;

			query = this.mSearchConsole.searchanalytics().query(pData.getSiteUrl(), request);
			query.setQuotaUser(seo.spider.google.b.id142006137.id1986286646);
			LOGGER.debug(() -> "query = " + query);

			response = query.execute();
			// A response may carry null rows; treating that as an empty list gives the callback a
			// zero-row page, which ends paging.
			List<ApiDataRow> rows = Objects.requireNonNullElse(response.getRows(),
					Collections.emptyList());

			if (LOGGER.isTraceEnabled()) {
				for (ApiDataRow row : rows) {
					LOGGER.trace("row = {}", row);
				}
			}

			pResponseCallback.onSuccess(rows);
		}
		catch (Exception ex) {
			LOGGER.warn("Error getting GSC data {}", ex, ex);
			pResponseCallback.onFailure(ex.getLocalizedMessage());
		}
	}
}
