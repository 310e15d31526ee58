package uk.co.mivotor.seospider.api.ga4.requests;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderGA4Config;
import seo.spider.config.google.GoogleDateRangeConfig;

import uk.co.mivotor.seospider.api.ApiCallback;
import uk.co.mivotor.seospider.api.ga4.Ga4AccountConfigBuilder;
import uk.co.mivotor.seospider.api.ga4.GA4AccountConfig;
import uk.co.mivotor.seospider.api.ga4.admin.AdminClient;
import uk.co.mivotor.seospider.api.ga4.data.QuotaStatus;
import uk.co.mivotor.seospider.api.ga4.dimension_filter.DimensionFilterConfig;
import uk.co.mivotor.seospider.api.ga4.dimensions.Ga4Dimension;
import uk.co.mivotor.seospider.api.ga4.headers.GA4HeaderIterator;
import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeader;
import uk.co.mivotor.seospider.api.ga4.f.PropertyQuotaRecord;
import uk.co.mivotor.seospider.api.ga4.service.GA4AccountService;
import uk.co.mivotor.seospider.api.ga4.client.ReportResponse;
import uk.co.mivotor.seospider.api.metrics2.ApiResults;
import uk.co.mivotor.utils.utils.NumberFormat;

/** Holds the state of a single GA4 report request session: config, pagination, results and quota.
 */
public class GaRequest
{
	private static final Logger log = LogManager.getLogger(GaRequest.class);
	/**
	 * Shared per property through quotaByAccount, and updateProgress writes into it.
	 */
	private final PropertyQuotaRecord quota;
	private final GA4AccountService quotaByAccount;
	// Basic request info
	private final AdminClient reportRequest;
	private final String sessionName;
	// Config
	private final SpiderGA4Config spiderConfig;
	private final GA4AccountConfig accountConfig;
	// Pagination data
	private final GA4HeaderIterator pageIterator;
	/**
	 * Insertion order is kept, so getCollectedRows lists results in the order they were first
	 * added.
	 */
	private final Map<String, ApiResults> results = new LinkedHashMap<>();
	private final ApiCallback listener;
	// Value objects which can change as requests are performed
	private int pageSize;
	/**
	 * Row offset into the current header slice. It goes back to 0 when a slice ends.
	 */
	private int nextRequestIndex = 0;
	private ProgressReporter progressTracker;
	/**
	 * Null once every slice has been read. isComplete relies on this.
	 */
	private List<GA4ColumnHeader> columnHeaders;

	/**
	 * Starts on the first header slice at row 0, with the quota stored for the property or a new
	 * one.
	 */
	public GaRequest(final AdminClient reportRequest,
							 final GA4AccountService quotaByAccount,
							 final String sessionUUID,
							 final GA4AccountConfig accountConfig,
							 final SpiderGA4Config spiderConfig,
							 final ApiCallback listener)
	{
		this.reportRequest = reportRequest;
		this.quotaByAccount = quotaByAccount;
		this.sessionName = sessionUUID;
		// The configs are copied so that later edits to the caller's objects cannot change what
		// differsFrom compares against.
		this.spiderConfig = new SpiderGA4Config(spiderConfig);
		this.accountConfig = new Ga4AccountConfigBuilder(accountConfig).build();
		// Taken from the copy, so the slices do not follow later edits of the caller's config.
		this.pageIterator = this.spiderConfig.getUserSelectedMetrics().snapshot();
		this.listener = listener;
		// Pages hold at most 100,000 rows, fewer when a max-results limit is enabled.
		this.pageSize = this.limitToQuota(100000);
		// With no header slices, columnHeaders stays null, so the session is finished at once and
		// progressTracker is never created.
		if (this.pageIterator.hasNext())
		{
			this.columnHeaders = pageIterator.nextPartition();
			// Created only when a slice exists. addResponse calls it, so addResponse must not run
			// on a session that starts complete.
			this.progressTracker = new ProgressReporter(this.pageIterator, listener);
		}
		// A property with no stored quota starts from a new PropertyQuotaRecord; updateProgress writes it
		// back into the map.
		this.quota = this.quotaByAccount.getOrDefault(this.accountConfig.getPropertyName(),
													  new PropertyQuotaRecord());
	}

	public final List<GA4ColumnHeader> getColumnHeaders()
	{
		return columnHeaders;
	}

	public final String getCrawlId()
	{
		return this.sessionName;
	}

	public final int getNextRequestIndex()
	{
		return nextRequestIndex;
	}

	public final GA4AccountConfig getAccountConfig()
	{
		return accountConfig;
	}

	/** Returns the session's date range config */
	public final GoogleDateRangeConfig getDateRangeConfig()
	{
		return this.spiderConfig.getDateRangeConfig();
	}

	/** Returns the session's dimension filter */
	public final DimensionFilterConfig getDimensionFilterConfig()
	{
		return this.spiderConfig.getDimensionFilterConfig();
	}

	/** Returns the account summary client */
	public final AdminClient getAuthorisation()
	{
		return this.reportRequest;
	}

	/** Returns the current page size */
	public final int getPageSize()
	{
		return this.pageSize;
	}

	public final Ga4Dimension getDimensions()
	{
		// This needs non-null, non-empty column headers; the dimension comes from the first header
		// only.
		return this.columnHeaders.getFirst().getDimension();
	}

	/** Returns true if the given account config or spider config differ from the session's. */
	final boolean differsFrom(final GA4AccountConfig newAccountConfig, final SpiderGA4Config newSpiderConfig)
	{
		// Relies on the equals of both config types; a change in either one counts as a
		// difference.
		if (this.accountConfig.equals(newAccountConfig) &&
			this.spiderConfig.equals(newSpiderConfig))
		{
			return false;
		}
		return true;
	}

	/** Reports progress and updates the request index and page size; resets the request index and moves to the next column headers if all rows of the current ones have been read */
	final void addResponse(final ReportResponse response)
	{
		// The total is capped by the max-results limit. For example, with 250,000 rows and a limit
		// of 150,000, the first page reads 100,000 rows, leaving 50,000 for the next page. After
		// that, nothing remains and the slice ends.
		final var maxResults = this.limitToQuota(response.getRowCount());
		// Reported before the index advances, so the progress counts the rows read before this
		// page.
		this.progressTracker.reportProgress(nextRequestIndex, maxResults);
		final var rowsRead = response.getLoadedRowCount();
		nextRequestIndex += rowsRead;
		// Clamping at zero means reading up to or past the cap always ends the slice.
		final var resultsRemaining = Math.max(0, maxResults - nextRequestIndex);
		log.debug(() -> "mNextRequestIndex=%d, maxResults=%d, resultsRemaining=%d"
					.formatted(nextRequestIndex, maxResults, resultsRemaining));
		// If there are no remaining results, reset pagination and request next headers
		if (resultsRemaining == 0)
		{
			// Reset
			nextRequestIndex = 0;
			// A null value marks the whole session as finished, which isComplete checks.
			this.columnHeaders = pageIterator.hasNext() ?
										 pageIterator.nextPartition() :
										 null;
			// The next slice starts again from a full page, capped by the limit.
			this.pageSize = limitToQuota(100000);
			// Past this return, the next page asks for the rest, up to 100,000. With 250,000 rows
			// and no limit, the pages hold 100,000, 100,000 and 50,000 rows.
			return;
		}
		// Set page size if there are remaining results
		pageSize = Math.min(100000, resultsRemaining);
	}

	final void updateProgress(final ReportResponse response)
	{
		// The response must carry the quota metadata. runReport returns it because the request
		// sets returnPropertyQuota.
		final QuotaStatus metadata = response.getMetadata();
		final var tokensDay = metadata.getTokensPerDayRemaining();
		final var tokensHour = metadata.getTokensPerHourRemaining();
		quota.setDailyRemaining(tokensDay);
		quota.setHourlyRemaining(tokensHour);
		log.info("Updating GA4 quota usage data: daily remaining = {}, project-hourly remaining = {}",
				 NumberFormat.USER.format(tokensDay),
				 NumberFormat.USER.format(tokensHour));
		// The quota is put back so the shared map holds it even when it was newly created for this
		// property.
		this.quotaByAccount.put(this.accountConfig.getPropertyName(), this.quota);
	}

	/** Returns true if the columnHeaders are null (meaning the request has finished all pages) */
	final boolean isComplete()
	{
		return columnHeaders == null;
	}

	/** Returns the results map. */
	final Map<String, ApiResults> getResults()
	{
		// Returns the live map, not a copy.
		return results;
	}

	/** Returns a list of the values in the results map. */
	final List<ApiResults> getCollectedRows()
	{
		// Returns a copy of the values, in insertion order.
		return new ArrayList<>(this.results.values());
	}

	/** Returns the ApiCallback listener for this session */
	final ApiCallback getCallback()
	{
		return this.listener;
	}

	/** Returns the limited number of results. */
	private int limitToQuota(final int maxResults)
	{
		// Caps only when the limit is on: 100,000 with a max of 5,000 gives 5,000.
		var result = maxResults;
		if (spiderConfig.isLimitMaxResults())
		{
			result = Math.min(result, spiderConfig.getMaxResults());
		}
		return result;
	}
}
