/*
 * Holds the translated names of the segment view filters and the colour maps for response code and
 * non-indexable reason categories, keyed by their translated labels.
 */
package uk.co.mivotor.ui.crawloverview.segments;

import java.util.Map;

import javafx.scene.paint.Color;

import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.filters.ResponseCodeFilter;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.ui.ColorUtils;

final class SegmentFilters {

    /**
     * All labels are translated once, when the class is initialised, so they stay in the locale
     * active at that moment.
     */
    static final String OVERVIEW_FILTER = Messages.translate("overviewpanel.segments.view_filter.overview");
    static final String ISSUES_FILTER = Messages.translate("overviewpanel.segments.view_filter.issues");
    static final String INDEXABILITY_FILTER = Messages.translate("overviewpanel.segments.view_filter.indexability_status");
    static final String RESPONSE_CODES_FILTER = Messages.translate("overviewpanel.segments.view_filter.response_codes");
    static final String CRAWL_DEPTH_FILTER = Messages.translate("overviewpanel.segments.view_filter.crawl_depth");

    /**
     * Reuses the colours of the response code filter, looked up by each filter key's localized
     * name; Map.of rejects null values and duplicate keys, so a missing colour or two labels
     * translating to the same text makes class initialisation fail.
     */
    static final Map<String, Color> RESPONSE_CODE_COLOURS = Map.of(
            Messages.translate("response_code.success"), ResponseCodeFilter.getColors().get(SeoElementFilterKey.RESPONSE_CODE_SUCCESS.getLocalizedName()),
            Messages.translate("response_code.redirect"), ResponseCodeFilter.getColors().get(SeoElementFilterKey.RESPONSE_CODE_REDIRECTION.getLocalizedName()),
            Messages.translate("response_code.client_error"), ResponseCodeFilter.getColors().get(SeoElementFilterKey.RESPONSE_CODE_CLIENT_ERROR.getLocalizedName()),
            Messages.translate("response_code.server_error"), ResponseCodeFilter.getColors().get(SeoElementFilterKey.RESPONSE_CODE_SERVER_ERROR.getLocalizedName()),
            Messages.translate("response_code.no_response"), ResponseCodeFilter.getColors().get(SeoElementFilterKey.RESPONSE_CODE_NO_RESPONSE.getLocalizedName()),
            Messages.translate("response_code.blocked_by_robots"), ResponseCodeFilter.getColors().get(SeoElementFilterKey.RESPONSE_CODE_BLOCKED.getLocalizedName())
    );

    /**
     * Maps each non-indexable reason label to a fixed ColorUtils colour; unlike the response code
     * map it does not depend on another filter's lookup.
     */
    static final Map<String, Color> NON_INDEXABLE_REASON_COLOURS = Map.of(
            Messages.translate("non_indexable_reason.canonicalised"), ColorUtils.CANONICALISED,
            Messages.translate("non_indexable_reason.no_index"), ColorUtils.NO_INDEX,
            Messages.translate("non_indexable_reason.blocked_by_robots"), ColorUtils.BLOCKED_BY_ROBOTS,
            Messages.translate("non_indexable_reason.no_response"), ColorUtils.NO_RESPONSE,
            Messages.translate("non_indexable_reason.redirected"), ColorUtils.REDIRECTED,
            Messages.translate("non_indexable_reason.client_error"), ColorUtils.CLIENT_ERROR,
            Messages.translate("non_indexable_reason.server_error"), ColorUtils.SERVER_ERROR
    );
}
