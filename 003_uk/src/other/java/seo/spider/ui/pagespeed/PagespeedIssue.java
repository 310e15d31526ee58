/*
 * Enumerates the PageSpeed reports, binding each to the report object that builds it, the
 * PageSpeed category it is grouped under, and whether it counts as having opportunities. Each
 * constant creates its report instance once, when the enum class is initialised, so every caller
 * reaching a report through getDetector shares that single instance and any state it holds.
 * Declaration order fixes the order of values() and the ordinals, so reordering constants changes
 * any iteration over them.
 */
package seo.spider.ui.pagespeed;

import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;

/**
 * Pagespeed report types.
 * 
 */
public enum PagespeedIssue {

	// Opportunities (under the diagnostics category)
	UNMINIFIED_CSS(new UnminifiedCss(), PageSpeedCategory.DIAGNOSTICS, OpportunityStatus.HAS_OPPORTUNITIES),
	UNMINIFIED_JAVASCRIPT(new UnminifiedJavascript(), PageSpeedCategory.DIAGNOSTICS, OpportunityStatus.HAS_OPPORTUNITIES),
	UNUSED_CSS_RULES(new UnusedCssRules(), PageSpeedCategory.DIAGNOSTICS, OpportunityStatus.HAS_OPPORTUNITIES),
	UNUSED_JAVASCRIPT(new UnusedJavascriptReport(), PageSpeedCategory.DIAGNOSTICS, OpportunityStatus.HAS_OPPORTUNITIES),
	
	// Diagnostics (under the diagnostics category)
	BOOTUP_TIME(new BootupTimeReport(), PageSpeedCategory.DIAGNOSTICS, OpportunityStatus.NONE),
	/**
	 * MainThreadWorkBreakdown, DomSize, LayoutShiftCulprits and UnminifiedCss are package-private
	 * classes, so these constants and getDetector are how code outside this package reaches those
	 * reports.
	 */
	MAIN_THREAD_WORK_BREAKDOWN(new MainThreadWorkBreakdown(), PageSpeedCategory.DIAGNOSTICS, OpportunityStatus.NONE),
	TOTAL_BYTE_WEIGHT(new AvoidEnormousPayloadsReport(), PageSpeedCategory.DIAGNOSTICS, OpportunityStatus.NONE),
	USER_TIMINGS(new PageSpeedTimingMarks(), PageSpeedCategory.DIAGNOSTICS, OpportunityStatus.NONE),
	
	// Insights (under the insights category)
	LAYOUT_SHIFT_CULPRITS(new LayoutShiftCulprits(), PageSpeedCategory.INSIGHTS, OpportunityStatus.NONE),
	DOM_SIZE(new DomSize(), PageSpeedCategory.INSIGHTS, OpportunityStatus.NONE),
	
	// Insights (under the insights category)
	FONT_DISPLAY(new FontDisplayReport(), PageSpeedCategory.INSIGHTS, OpportunityStatus.HAS_OPPORTUNITIES),
	IMPROVE_IMAGE_DELIVERY(new ImageDeliveryReport(), PageSpeedCategory.INSIGHTS, OpportunityStatus.HAS_OPPORTUNITIES),
	LEGACY_JAVASCRIPT(new LegacyJavascriptReport(), PageSpeedCategory.INSIGHTS, OpportunityStatus.HAS_OPPORTUNITIES),
	PRECONNECT_CANDIDATES(new PreconnectCandidatesReport(), PageSpeedCategory.INSIGHTS, OpportunityStatus.HAS_OPPORTUNITIES),
	CRITICAL_PATH_LATENCY(new CriticalPathLatency(), PageSpeedCategory.INSIGHTS, OpportunityStatus.NONE),
	RENDER_BLOCKING_REQUESTS(new RenderBlockingReport(), PageSpeedCategory.INSIGHTS, OpportunityStatus.HAS_OPPORTUNITIES),
	USE_EFFICIENT_CACHE_LIFETIMES(new CacheLifetimesReport(), PageSpeedCategory.INSIGHTS, OpportunityStatus.HAS_OPPORTUNITIES),
	LCP_REQUEST_DISCOVERY(new LcpDiscoveryReport(), PageSpeedCategory.INSIGHTS, OpportunityStatus.NONE),
	LCP_BREAKDOWN(new LcpBreakdownReport(), PageSpeedCategory.INSIGHTS, OpportunityStatus.NONE),
	FORCED_REFLOW(new ForcedReflowReport(), PageSpeedCategory.INSIGHTS, OpportunityStatus.HAS_OPPORTUNITIES),
	/**
	 * Marked NONE, so hasOpportunities is false for third parties even though its report formats a
	 * millisecond figure as its savings text.
	 */
	THIRD_PARTIES(new ThirdParties(), PageSpeedCategory.INSIGHTS, OpportunityStatus.NONE),
	AVOIDS_REDIRECT(new Redirects(), PageSpeedCategory.INSIGHTS, OpportunityStatus.NONE),
	SERVER_RESPONDS_QUICKLY(new ServerResponseTime(), PageSpeedCategory.INSIGHTS, OpportunityStatus.NONE),
	APPLIES_TEXT_COMPRESSION(new TextCompression(), PageSpeedCategory.INSIGHTS, OpportunityStatus.NONE),
	DUPLICATED_JAVASCRIPT(new DuplicatedJavascriptReport(), PageSpeedCategory.INSIGHTS, OpportunityStatus.HAS_OPPORTUNITIES),
	
	// Mobile usability
	VIEWPORT_NOT_SET(new ViewportNotSet(), PageSpeedCategory.MOBILE_FRIENDLY, OpportunityStatus.NONE),
	TAP_TARGETS(new TapTargetSizeReport(), PageSpeedCategory.MOBILE_FRIENDLY, OpportunityStatus.NONE),
	/**
	 * CONTENT_WIDTH and VIEWPORT_NOT_SET select their records with MobileUsabilityElements keys,
	 * while the other reports in this package select theirs with PageSpeedFilter keys.
	 */
	CONTENT_WIDTH(new ContentWidth(), PageSpeedCategory.MOBILE_FRIENDLY, OpportunityStatus.NONE),
	FONT_DISPLAY_SIZE(new FontSizeReport(), PageSpeedCategory.MOBILE_FRIENDLY, OpportunityStatus.NONE);
	
	/**
	 * The report type class that provides the columns and main functionality of the report.
	 */
	private final ReportType detector;

	/**
	 * The category this issue belongs to.
	 */
	private final PageSpeedCategory category;

	/**
	 * Whether this issue detector has opportunities.
	 */
	private final OpportunityStatus opportunity;
	
	/**
	 * Creates a new instance.
	 */
	PagespeedIssue(ReportType detector, PageSpeedCategory category, OpportunityStatus opportunity) {
		// The fields are final and assigned only here, so a constant's detector, category and
		// opportunity status never change after class initialisation.
		this.detector = detector;
		this.category = category;
		this.opportunity = opportunity;
	}

	/**
	 * Returns the detector of this issue.
	 */
	public ReportType getDetector() {
		return detector;
	}

	/**
	 * @return Returns the category this issue belongs to.
	 */
	public PageSpeedCategory getCategory() {
		return category;
	}

	/**
	 * @return Returns true if this issue detector has opportunities.
	 */
	public boolean hasOpportunities() {
		// True only for HAS_OPPORTUNITIES; any other status, including NONE, gives false.
		return this.opportunity == OpportunityStatus.HAS_OPPORTUNITIES ? true : false;
	}
		
}
