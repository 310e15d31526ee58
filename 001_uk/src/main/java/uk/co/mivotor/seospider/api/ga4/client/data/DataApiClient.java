package uk.co.mivotor.seospider.api.ga4.client.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.HttpURLConnection;
import java.util.Collections;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.api.UrlBuilder;
import uk.co.mivotor.seospider.api.ApiHttpUtils;
import uk.co.mivotor.seospider.api.HttpRequestBuilder;
import uk.co.mivotor.seospider.api.SecretMaskingLogger;
import uk.co.mivotor.seospider.api.ga4.auth.AccessTokenSource;
import uk.co.mivotor.seospider.api.ga4.dimension_filter.DimensionFilterConfig;
import uk.co.mivotor.seospider.api.ga4.dimension_filter.DimensionFilterType;
import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeader;
import uk.co.mivotor.seospider.api.outcome.ApiResponse;
import uk.co.mivotor.seospider.api.ga4.requests.GaRequest;
import uk.co.mivotor.seospider.api.ga4.dimensions.Ga4Dimension;
import uk.co.mivotor.seospider.api.ga4.data.DataStreamFilters;

/**
 * Builds and sends one GA4 runReport request per call for a session page.
 */
public class DataApiClient {
	
	private static final Logger log = LogManager.getLogger(DataApiClient.class);
	/**
	 * Used for both the connect and the read timeout: 120 * 1000 = 120,000 ms each.
	 */
	private static final int TIMEOUT_SECONDS = 120;
	
	private final AccessTokenSource tokenSource;
	private final UrlBuilder baseUrlProvider;
	/**
	 * Replaced on every send. The masking logger's supplier reads this field when it logs, so it
	 * masks the token fetched last.
	 */
	private String accessToken;
	private final SecretMaskingLogger requestLogger = new SecretMaskingLogger(LogManager.getLogger(DataApiClient.class), Collections.singletonList(() -> accessToken));
	
	public DataApiClient(AccessTokenSource tokenSource, UrlBuilder baseUrlProvider) {
		this.tokenSource = tokenSource;
		this.baseUrlProvider = baseUrlProvider;
	}
	
	/**
	 * Connection and write errors escape as sneaky IOException.
	 */
	@SneakyThrows
	public final ApiResponse send(GaRequest session) {
		// The body follows the runReport request: dimensions, metrics, one date range, filters,
		// ordering, the quota flag and paging.
		final JsonObject body = new JsonObject();
		
		/*
		 Dimensions
		 */
		JsonArray dimensionsArray = new JsonArray();
		// One dimension object per path part of the session's dimension.
		for (String dimension : session.getDimensions().getApiNames()) {
			JsonObject dimObj = new JsonObject();
			dimObj.addProperty("name", dimension);
			dimensionsArray.add(dimObj);
		}
		body.add("dimensions", dimensionsArray);
		
		/*
		 Metrics
		 */
		JsonArray metricsArray = new JsonArray();
		// Metrics are requested in column-header order. An empty header list would fail later, at
		// the ordering step.
		for (GA4ColumnHeader metric : session.getColumnHeaders()) {
			String instanceName = metric.getGaName();
			JsonObject metricsObj = new JsonObject();
			metricsObj.addProperty("name", instanceName);
			metricsArray.add(metricsObj);
		}
		body.add("metrics", metricsArray);
		
		/*
		 Date Range
		 */
		JsonArray dateRangeArray = new JsonArray();
		JsonObject dateRangeObj = new JsonObject();
		// Only one date range is sent, and the dates go in their toString form.
		dateRangeObj.addProperty("startDate", session.getDateRangeConfig().getStartDate().toString());
		dateRangeObj.addProperty("endDate", session.getDateRangeConfig().getEndDate().toString());
		dateRangeArray.add(dateRangeObj);
		body.add("dateRanges", dateRangeArray);
		
		/*
		 Dimension Filters
		 */
		JsonArray andFilterExpressions = new JsonArray();
		
		/*
		 Skip over the "(not set)" values.
		 */
		Ga4Dimension dimensions = session.getDimensions();
		// For page path reports, rows whose dimension value is exactly "(not set)" are excluded
		// through a NOT expression.
		if (dimensions.isHostScoped()) {
			JsonObject notSetValueFiltermethod = new JsonObject();
			JsonObject notSetFilterField = new JsonObject();
			// This filter uses the dimension's single API name, while the dimensions list above
			// may hold several.
			notSetFilterField.addProperty("fieldName", dimensions.getApiName());
			JsonObject notSetFilterFieldStringFilter = new JsonObject();
			notSetFilterFieldStringFilter.addProperty("value", "(not set)");
			notSetFilterField.add("stringFilter", notSetFilterFieldStringFilter);
			notSetValueFiltermethod.add("filter", notSetFilterField);
			JsonObject notSetFilterWrapper = new JsonObject();
			notSetFilterWrapper.add("notExpression", notSetValueFiltermethod);
			andFilterExpressions.add(notSetFilterWrapper);
		}
		
		/*
		 Dimension filter
		 */
		DimensionFilterConfig dimensionFilterConfig = session.getDimensionFilterConfig();
		DimensionFilterType filterType = dimensionFilterConfig.getType();
		// NONE adds no user filter; other types match the configured value against the type's GA
		// field.
		if (filterType != DimensionFilterType.NONE) {
			JsonObject filterFieldObj = new JsonObject();
			filterFieldObj.addProperty("fieldName", filterType.getGaName());
			JsonObject stringFilterObj = new JsonObject();
			// No matchType is set here, unlike the host filter below.
			stringFilterObj.addProperty("value", dimensionFilterConfig.getValue());
			filterFieldObj.add("stringFilter", stringFilterObj);
			
			JsonObject dimensionFilterObj = new JsonObject();
			dimensionFilterObj.add("filter", filterFieldObj);
			andFilterExpressions.add(dimensionFilterObj);
		}
		
		/*
		 Data stream filter
		 */
		DataStreamFilters.addStreamFilter(session, andFilterExpressions);
		
		/*
		 Host name filter, matched with CONTAINS so that subdomains are included
		 */
		String sessionName = session.getCrawlId();
		Ga4Dimension hostNameDimension = session.getDimensions();
		// An empty session name adds no host filter, so all hosts are reported.
		if (!sessionName.isEmpty()) {
			JsonObject domainFilter = new JsonObject();
			domainFilter.addProperty("fieldName", hostNameDimension.getName());
			JsonObject domainStringFilter = new JsonObject();
			domainStringFilter.addProperty("value", sessionName);
			domainStringFilter.addProperty("matchType", "CONTAINS");
			domainFilter.add("stringFilter", domainStringFilter);
			JsonObject domainFilterObj = new JsonObject();
			domainFilterObj.add("filter", domainFilter);
			andFilterExpressions.add(domainFilterObj);
		}
		
		/*
		 This adds all of the above filter conditions to a join operator (AND i.e. all conditions must be met to include a row)
		 */
		if (!andFilterExpressions.isEmpty()) {
			// With no conditions, the dimensionFilter key is left out rather than sent with an
			// empty group.
			JsonObject andGroup = new JsonObject();
			andGroup.add("expressions", andFilterExpressions);
			JsonObject wrapper = new JsonObject();
			wrapper.add("andGroup", andGroup);
			body.add("dimensionFilter", wrapper);
		}
		
		/*
		 Ordering
		 */
		JsonArray orderBys = new JsonArray();
		// The getFirst call below fails on null or empty column headers, so a finished session
		// must not be sent.
		JsonObject orderByObj = new JsonObject();
		JsonObject orderByMetricObj = new JsonObject();
		/*
		 Order by the first column.
		 */
		orderByMetricObj.addProperty("metricName", session.getColumnHeaders().getFirst().getGaName());
		orderByObj.add("metric", orderByMetricObj);
		orderByObj.addProperty("desc", true); // descending order
		orderBys.add(orderByObj);
		body.add("orderBys", orderBys);
		
		// The response then carries the propertyQuota object that QuotaStatus reads.
		body.addProperty("returnPropertyQuota", true);
		
		/*
		 Paging parameters
		 */
		body.addProperty("limit", session.getPageSize());
		// Offset paging. For example, a page size of 1000 with a next index of 2000 requests rows
		// 2000 to 2999.
		body.addProperty("offset", session.getNextRequestIndex());
		
		// The base URL must end with a slash and the property ID must be the full resource name
		// for this concatenation to form a valid path.
		String url = baseUrlProvider.build() + "%s:runReport".formatted(session.getAccountConfig().getPropertyName());
		// Stored in the field so requestLogger redacts this exact token.
		accessToken = tokenSource.getAccessToken();
		// Both timeouts are in milliseconds. The token is fetched on each send, after the body is
		// built.
		final HttpURLConnection con = new HttpRequestBuilder(url)
			.setConnectTimeout(TIMEOUT_SECONDS * 1000)
			.setReadTimeout(TIMEOUT_SECONDS * 1000)
			.addHeader("Authorization", "Bearer " + accessToken)
			.setContentType("application/json; utf-8")
			.openConnection2();
		
		// The body holds no token, so the plain logger may print it. The bearer header is not
		// logged here.
		log.debug("Sending GA4 Data request to '{}'. Request body: {}", url, body);
		// The body must be written before the response is read.
		con.getOutputStream().write(body.toString().getBytes());
		
		// The masking logger hides the access token in whatever the response reader logs.
		return ApiHttpUtils.readResponse(con, requestLogger, "GA4 Data Client");
	}
	
}
