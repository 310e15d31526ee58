/*
 * Maps each audit to a fixed pair: one report-writer object and a source constant, both set when
 * the enum is initialised. Callers pick a constant and read the pair through id() for the writer
 * and id67062759() for the source. Each constant holds a single writer instance, and every caller
 * gets that same instance. Adding an audit takes one constant line with both values; nothing else
 * in the enum has to change.
 */
package seo.spider.ui.h;

/**
 * Lists all known, supported audits, together with the corresponding {@link id131558298}
 * instance to serialize report data for that audit, and the source of the audit.
 */
public enum AuditType {
    /**
     * Constants are grouped by source. The eight from UNMINIFIED_CSS to USER_TIMINGS use
     * DIAGNOSTICS, the seventeen from LAYOUT_SHIFT_CULPRITS to DUPLICATED_JAVASCRIPT use INSIGHTS,
     * and the last four use MOBILE_FRIENDLY. This declaration order is also the order that
     * values() returns.
     */
    UNMINIFIED_CSS(new id1335290765(), uk.co.mivotor.seospider.api.pagespeed.id.DIAGNOSTICS),
    UNMINIFIED_JAVASCRIPT(new UnminifiedJavascript(), uk.co.mivotor.seospider.api.pagespeed.id.DIAGNOSTICS),
    UNUSED_CSS_RULES(new id1275335229(), uk.co.mivotor.seospider.api.pagespeed.id.DIAGNOSTICS),
    UNUSED_JAVASCRIPT(new UnusedJavascript(), uk.co.mivotor.seospider.api.pagespeed.id.DIAGNOSTICS),
    BOOTUP_TIME(new id228487395(), uk.co.mivotor.seospider.api.pagespeed.id.DIAGNOSTICS),
    MAIN_THREAD_WORK_BREAKDOWN(new id885530530(), uk.co.mivotor.seospider.api.pagespeed.id.DIAGNOSTICS),
    TOTAL_BYTE_WEIGHT(new TotalByteWeight(), uk.co.mivotor.seospider.api.pagespeed.id.DIAGNOSTICS),
    USER_TIMINGS(new UserTimings(), uk.co.mivotor.seospider.api.pagespeed.id.DIAGNOSTICS),
    LAYOUT_SHIFT_CULPRITS(new id1386140121(), uk.co.mivotor.seospider.api.pagespeed.id.INSIGHTS),
    DOM_SIZE(new id34641993(), uk.co.mivotor.seospider.api.pagespeed.id.INSIGHTS),
    FONT_DISPLAY(new FontDisplay(), uk.co.mivotor.seospider.api.pagespeed.id.INSIGHTS),
    IMPROVE_IMAGE_DELIVERY(new id85816813(), uk.co.mivotor.seospider.api.pagespeed.id.INSIGHTS),
    LEGACY_JAVASCRIPT(new id225161826(), uk.co.mivotor.seospider.api.pagespeed.id.INSIGHTS),
    PRECONNECT_CANDIDATES(new id1485452945(), uk.co.mivotor.seospider.api.pagespeed.id.INSIGHTS),
    CRITICAL_PATH_LATENCY(new id99721133(), uk.co.mivotor.seospider.api.pagespeed.id.INSIGHTS),
    RENDER_BLOCKING_REQUESTS(new RenderBlockingRequests(), uk.co.mivotor.seospider.api.pagespeed.id.INSIGHTS),
    USE_EFFICIENT_CACHE_LIFETIMES(new id1205668862(), uk.co.mivotor.seospider.api.pagespeed.id.INSIGHTS),
    LCP_REQUEST_DISCOVERY(new id509949228(), uk.co.mivotor.seospider.api.pagespeed.id.INSIGHTS),
    LCP_BREAKDOWN(new id27406044(), uk.co.mivotor.seospider.api.pagespeed.id.INSIGHTS),
    FORCED_REFLOW(new id1293283034(), uk.co.mivotor.seospider.api.pagespeed.id.INSIGHTS),
    THIRD_PARTIES(new id1341817635(), uk.co.mivotor.seospider.api.pagespeed.id.INSIGHTS),
    AVOIDS_REDIRECT(new id787433180(), uk.co.mivotor.seospider.api.pagespeed.id.INSIGHTS),
    SERVER_RESPONDS_QUICKLY(new id907310836(), uk.co.mivotor.seospider.api.pagespeed.id.INSIGHTS),
    APPLIES_TEXT_COMPRESSION(new id67062759(), uk.co.mivotor.seospider.api.pagespeed.id.INSIGHTS),
    DUPLICATED_JAVASCRIPT(new id965088723(), uk.co.mivotor.seospider.api.pagespeed.id.INSIGHTS),
    VIEWPORT_NOT_SET(new id915946114(), uk.co.mivotor.seospider.api.pagespeed.id.MOBILE_FRIENDLY),
    TAP_TARGETS(new id4478005(), uk.co.mivotor.seospider.api.pagespeed.id.MOBILE_FRIENDLY),
    CONTENT_WIDTH(new ContentWidth(), uk.co.mivotor.seospider.api.pagespeed.id.MOBILE_FRIENDLY),
    FONT_DISPLAY_SIZE(new FontDisplaySize(), uk.co.mivotor.seospider.api.pagespeed.id.MOBILE_FRIENDLY);

    /**
     * Created once per constant in its declaration and never replaced, since the field is final,
     * so every call to id() returns the same object.
     */
    private final id131558298 auditor;
    /**
     * Source group for this audit, taken from the auditSource argument on the constant's line.
     */
    private final uk.co.mivotor.seospider.api.pagespeed.id source;

    /**
     * Enum constructors run only during class initialisation, once per constant, so both arguments
     * come solely from the constant lines above.
     */
    AuditType(final id131558298 auditor, final uk.co.mivotor.seospider.api.pagespeed.id auditSource) {
        this.auditor = auditor;
        this.source = auditSource;
    }

    /**
     * Returns an instance of {@link id131558298} to serialize
     * data for this {@link AuditType}
     * @return {@link id131558298} instance
     */
    public final id131558298 id() {
        return this.auditor;
    }

    /**
     * Returns the source of the audit: one of DIAGNOSTICS, INSIGHTS or MOBILE_FRIENDLY.
     * @return {@link uk.co.mivotor.seospider.api.pagespeed.id} source
     */
    public final uk.co.mivotor.seospider.api.pagespeed.id id67062759() {
        return this.source;
    }
}
