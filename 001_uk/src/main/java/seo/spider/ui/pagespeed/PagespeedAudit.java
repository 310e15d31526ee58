/*
 * Catalogues the PageSpeed reports: each constant pairs one report instance with the
 * PageSpeedCategory it is grouped under and an opportunity flag. Callers get the report through
 * getAuditor, the grouping through getCategory and the flag through hasOpportunities, and the enum
 * holds no other state. The constants run in three category blocks (diagnostics, then insights,
 * then mobile-friendly), and values() returns them in that order.
 */
package seo.spider.ui.pagespeed;

import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;

public enum PagespeedAudit {
    /**
     * Each report is built once, when the enum initialises, so every caller of getAuditor on a
     * constant shares that one instance and any state it keeps.
     */
    UNMINIFIED_CSS(new UnminifiedCssReport(), PageSpeedCategory.DIAGNOSTICS,
            OpportunityStatus.HAS_OPPORTUNITIES),
    UNMINIFIED_JAVASCRIPT(new UnminifiedJavascriptReport(), PageSpeedCategory.DIAGNOSTICS,
            OpportunityStatus.HAS_OPPORTUNITIES),
    UNUSED_CSS_RULES(new UnusedCssRulesReport(), PageSpeedCategory.DIAGNOSTICS,
            OpportunityStatus.HAS_OPPORTUNITIES),
    UNUSED_JAVASCRIPT(new UnusedJavascriptTab(), PageSpeedCategory.DIAGNOSTICS,
            OpportunityStatus.HAS_OPPORTUNITIES),
    BOOTUP_TIME(new BootUpTimeReport(), PageSpeedCategory.DIAGNOSTICS,
            OpportunityStatus.NONE),
    MAIN_THREAD_WORK_BREAKDOWN(new MainThreadBreakdownTab(), PageSpeedCategory.DIAGNOSTICS,
            OpportunityStatus.NONE),
    TOTAL_BYTE_WEIGHT(new EnormousNetworkPayloadsReport(), PageSpeedCategory.DIAGNOSTICS,
            OpportunityStatus.NONE),
    USER_TIMINGS(new TimingMarksTab(), PageSpeedCategory.DIAGNOSTICS,
            OpportunityStatus.NONE),
    /**
     * Insight audits start here; the declaration order is the order values() yields, so moving a
     * constant changes where it appears for any code that iterates them.
     */
    LAYOUT_SHIFT_CULPRITS(new LayoutShiftReport(), PageSpeedCategory.INSIGHTS,
            OpportunityStatus.NONE),
    DOM_SIZE(new DomSizeReport(), PageSpeedCategory.INSIGHTS,
            OpportunityStatus.NONE),
    FONT_DISPLAY(new FontDisplayTab(), PageSpeedCategory.INSIGHTS,
            OpportunityStatus.HAS_OPPORTUNITIES),
    IMPROVE_IMAGE_DELIVERY(new ImageDeliveryTab(), PageSpeedCategory.INSIGHTS,
            OpportunityStatus.HAS_OPPORTUNITIES),
    LEGACY_JAVASCRIPT(new LegacyJavascriptReport(), PageSpeedCategory.INSIGHTS,
            OpportunityStatus.HAS_OPPORTUNITIES),
    PRECONNECT_CANDIDATES(new PreconnectCandidatesReport(), PageSpeedCategory.INSIGHTS,
            OpportunityStatus.HAS_OPPORTUNITIES),
    CRITICAL_PATH_LATENCY(new CriticalPathLatencyReport(), PageSpeedCategory.INSIGHTS,
            OpportunityStatus.NONE),
    RENDER_BLOCKING_REQUESTS(new RenderBlockingRequestsReport(), PageSpeedCategory.INSIGHTS,
            OpportunityStatus.HAS_OPPORTUNITIES),
    USE_EFFICIENT_CACHE_LIFETIMES(new UseEfficientCacheLifetimesReport(), PageSpeedCategory.INSIGHTS,
            OpportunityStatus.HAS_OPPORTUNITIES),
    LCP_REQUEST_DISCOVERY(new LcpDiscoveryReport(), PageSpeedCategory.INSIGHTS,
            OpportunityStatus.NONE),
    LCP_BREAKDOWN(new LcpBreakdownTab(), PageSpeedCategory.INSIGHTS,
            OpportunityStatus.NONE),
    FORCED_REFLOW(new ForcedReflowReport(), PageSpeedCategory.INSIGHTS,
            OpportunityStatus.HAS_OPPORTUNITIES),
    THIRD_PARTIES(new ThirdPartiesReport(), PageSpeedCategory.INSIGHTS,
            OpportunityStatus.NONE),
    AVOIDS_REDIRECT(new AvoidsRedirectReport(), PageSpeedCategory.INSIGHTS,
            OpportunityStatus.NONE),
    SERVER_RESPONDS_QUICKLY(new ServerResponseColumn(), PageSpeedCategory.INSIGHTS,
            OpportunityStatus.NONE),
    APPLIES_TEXT_COMPRESSION(new TextCompressionTab(), PageSpeedCategory.INSIGHTS,
            OpportunityStatus.NONE),
    DUPLICATED_JAVASCRIPT(new DuplicatedJavascriptReport(), PageSpeedCategory.INSIGHTS,
            OpportunityStatus.HAS_OPPORTUNITIES),
    /**
     * Mobile-friendly block; CONTENT_WIDTH's report draws its pages from MobileUsabilityAnalysis
     * rather than PageSpeedFilter.
     */
    VIEWPORT_NOT_SET(new ViewportNotSetReport(), PageSpeedCategory.MOBILE_FRIENDLY,
            OpportunityStatus.NONE),
    TAP_TARGETS(new TapTargetTab(), PageSpeedCategory.MOBILE_FRIENDLY,
            OpportunityStatus.NONE),
    CONTENT_WIDTH(new ContentWidthReport(), PageSpeedCategory.MOBILE_FRIENDLY,
            OpportunityStatus.NONE),
    FONT_DISPLAY_SIZE(new FontSizeReport(), PageSpeedCategory.MOBILE_FRIENDLY,
            OpportunityStatus.NONE);

    /**
     * This field is typed as ReportDefinition, so the constructor accepts any report
     * implementation, the PageSpeedReport subclasses among them.
     */
    private final ReportDefinition auditor;
    private final PageSpeedCategory category;
    /**
     * The flag is stored as the two-state enum and exposed only as a boolean through
     * hasOpportunities.
     */
    private final OpportunityStatus opportunity;

    PagespeedAudit(ReportDefinition auditor, PageSpeedCategory category, OpportunityStatus opportunity) {
        this.auditor = auditor;
        this.category = category;
        this.opportunity = opportunity;
    }

    public final ReportDefinition getAuditor() {
        return auditor;
    }

    public final PageSpeedCategory getCategory() {
        return category;
    }

    /**
     * Returns true only for HAS_OPPORTUNITIES; NONE yields false.
     */
    public final boolean hasOpportunities() {
        return opportunity == OpportunityStatus.HAS_OPPORTUNITIES;
    }

}
