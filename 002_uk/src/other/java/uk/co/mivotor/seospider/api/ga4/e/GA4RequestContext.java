/*
 * Carries the paging state of one GA4 run: the spider config, an account config built from the one
 * passed in, a source of column-header groups from the config, and the offset and page size for
 * the next request. applyResponse advances the offset per reply and, once a group's rows are used
 * up, moves to the next group; with none left the headers become null and isFinished turns true.
 */
package uk.co.mivotor.seospider.api.ga4.e;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderGA4Config;
import seo.spider.config.google.GoogleDateRangeConfig;

import uk.co.mivotor.seospider.api.ga4.GA4AccountConfig;
import uk.co.mivotor.seospider.api.ga4.dimension_filter.DimensionFilterConfig;
import uk.co.mivotor.seospider.api.ga4.dimensions.GA4Dimension;
import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeader;
import uk.co.mivotor.seospider.api.id617849390;
import uk.co.mivotor.utils.utils.id1822181302;

public class GA4RequestContext {

	private static final Logger LOG = LogManager.getLogger(GA4RequestContext.class);

	private final uk.co.mivotor.seospider.api.ga4.b.a.id185793919 auth;
	private final String propertyId;
	private final SpiderGA4Config spiderConfig;
	private final GA4AccountConfig accountConfig;
	private final uk.co.mivotor.seospider.api.ga4.headers.id pages;
	/**
	 * Insertion-ordered, so getEntryValues lists entries in the order their keys were first added.
	 */
	private final Map<String, uk.co.mivotor.seospider.api.h.id185793919> entryMap = new LinkedHashMap<>();
	private final id617849390 callback;
	private final uk.co.mivotor.seospider.api.ga4.f.id142006137 quotaMap;
	private int pageSize;
	private GA4ProgressReporter progress;
	private List<GA4ColumnHeader> columnHeaders;
	/**
	 * Row offset within the current header group; set back to 0 when the group is finished.
	 */
	private int nextRequestIndex = 0;
	/**
	 * The account's existing entry from quotaMap, or a new one that enters the map only on the
	 * first updateQuota call.
	 */
	private final uk.co.mivotor.seospider.api.ga4.f.id1986286646 quotaInfo;

	public GA4RequestContext(uk.co.mivotor.seospider.api.ga4.b.a.id185793919 auth,
						   uk.co.mivotor.seospider.api.ga4.f.id142006137 quotaMap,
						   String propertyId, GA4AccountConfig accountConfig, SpiderGA4Config spiderConfig,
						   id617849390 callback) {
		this.auth = auth;
		this.quotaMap = quotaMap;
		this.propertyId = propertyId;
		this.spiderConfig = new SpiderGA4Config(spiderConfig);
		this.accountConfig = new uk.co.mivotor.seospider.api.ga4.id185793919(accountConfig).id1986286646();
		this.pages = this.spiderConfig.id1434253325().id();
		this.callback = callback;
		// Must come after spiderConfig is set, since clampToLimit reads it.
		this.pageSize = clampToLimit(100000);

		// With no header groups, columnHeaders stays null so isFinished is true at once and no
		// progress reporter is made; making one reports 0.
		if (this.pages.hasNext()) {
			this.columnHeaders = this.pages.id1986286646();
			this.progress = new GA4ProgressReporter(this.pages, this.callback);
		}
		this.quotaInfo = this.quotaMap.getOrDefault(this.accountConfig.id406866189(),
				new uk.co.mivotor.seospider.api.ga4.f.id1986286646());
	}

	public final List<GA4ColumnHeader> getColumnHeaders() {
		return columnHeaders;
	}

	public final String getPropertyId() {
		return propertyId;
	}

	public final int getNextRequestIndex() {
		return nextRequestIndex;
	}

	public final GA4AccountConfig getAccountConfig() {
		return accountConfig;
	}

	public final GoogleDateRangeConfig getDateRange() {
		return spiderConfig.id234677204();
	}

	public final DimensionFilterConfig getDimensionFilter() {
		return spiderConfig.id945878610();
	}

	public final uk.co.mivotor.seospider.api.ga4.b.a.id185793919 getAuth() {
		return auth;
	}

	public final int getPageSize() {
		return pageSize;
	}

	/**
	 * Reads the first header of the current group, so the group must be non-empty and this must
	 * not be called after isFinished turns true.
	 */
	public final GA4Dimension getDimension() {
		return columnHeaders.getFirst().id234677204();
	}

	final boolean isConfigChanged(GA4AccountConfig newAccount, SpiderGA4Config newSpiderConfig) {
		return (
				(!this.accountConfig.equals(newAccount))
						|| (!this.spiderConfig.equals(newSpiderConfig))
		);
	}

	/**
	 * E.g. no limit, 250000 total and 100000 rows per reply: offset 0 becomes 100000 with next
	 * page 100000, then 200000 with next page 50000, then 250000 leaves 0, so the next group
	 * starts at 0. Progress uses the offset before each advance.
	 */
	final void applyResponse(uk.co.mivotor.seospider.api.ga4.d.id142006137 response) {
		int maxResults = clampToLimit(response.id406866189());
		progress.update(nextRequestIndex, maxResults);
		nextRequestIndex += response.id185793919();
		// Max with 0 keeps the remainder from going negative when the offset passes the capped
		// total, which then counts as finished.
		int resultsRemaining = Math.max(0, maxResults - nextRequestIndex);
		LOG.debug(() -> "mNextRequestIndex=%d, maxResults=%d, resultsRemaining=%d".formatted(this.nextRequestIndex, maxResults, resultsRemaining));
		if (resultsRemaining == 0) {
			this.nextRequestIndex = 0;
			this.columnHeaders = pages.hasNext() ? this.pages.id1986286646() : null;
			this.pageSize = clampToLimit(100000);
		} else {
			this.pageSize = Math.min(100000, resultsRemaining);
		}
	}

	/**
	 * Stores the reply's two remaining counts on quotaInfo, logs them, and puts quotaInfo back so
	 * the caller's map also sees a newly made entry.
	 */
	final void updateQuota(uk.co.mivotor.seospider.api.ga4.d.id142006137 response) {
		var quota = response.id();
		int dailyQuotaRemaining = quota.id1986286646();
		int projectQuotaRemaining = quota.id142006137();
		this.quotaInfo.id1986286646(dailyQuotaRemaining);
		this.quotaInfo.id142006137(projectQuotaRemaining);
		LOG.info("Updating GA4 quota usage data: daily remaining = {}, project-hourly remaining = {}",
				id1822181302.id1986286646.format(dailyQuotaRemaining),
				id1822181302.id1986286646.format(projectQuotaRemaining));
		this.quotaMap.put(this.accountConfig.id406866189(), quotaInfo);
	}

	final boolean isFinished() {
		return (this.columnHeaders == null);
	}

	final Map<String, uk.co.mivotor.seospider.api.h.id185793919> getEntryMap() {
		return entryMap;
	}

	final List<uk.co.mivotor.seospider.api.h.id185793919> getEntryValues() {
		return new ArrayList<>(entryMap.values());
	}

	final id617849390 getCallback() {
		return callback;
	}

	/**
	 * When spiderConfig.id185793919() is true the count is capped at spiderConfig.id406866189(),
	 * e.g. a cap of 500 turns 100000 into 500; otherwise it passes through.
	 */
	private int clampToLimit(int count) {
		if (spiderConfig.id185793919()) {
			return Math.min(count, spiderConfig.id406866189());
		} else {
			return count;
		}
	}
}
