package uk.co.mivotor.ui.crawloverview.d;

import java.util.Map;

import javafx.scene.paint.Color;

import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.FilterColours;
import uk.co.mivotor.seospider.w.Messages;
import uk.co.mivotor.utils.V.Palette;

/** Text & colour mapping used by overview panels. */
final class OverviewConstants {

    /** Label used for the overview sub-view filter option. */
    static final String VIEW_FILTER_OVERVIEW = Messages.get(
            "overviewpanel.segments.view_filter.overview");

    /** Label used for the issues sub-view filter option. */
    static final String VIEW_FILTER_ISSUES = Messages.get(
            "overviewpanel.segments.view_filter.issues");

    /** Label used for the indexability status sub-view filter option. */
    static final String VIEW_FILTER_INDEXABILITY_STATUS = Messages.get(
            "overviewpanel.segments.view_filter.indexability_status");

    /** Label used for the response codes sub-view filter option. */
    static final String VIEW_FILTER_RESPONSE_CODES = Messages.get(
            "overviewpanel.segments.view_filter.response_codes");

    /** Label used for the crawl depth sub-view filter option. */
    static final String VIEW_FILTER_CRAWL_DEPTH = Messages.get(
            "overviewpanel.segments.view_filter.crawl_depth");

    /** Colours used for categorising response codes. */
    static final Map<String, Color> RESPONSE_CODE_COLOURS = Map.of(
            Messages.get("response_code.success"),
            FilterColours.getColours().get(SeoElementFilterKey.RESPONSE_CODE_SUCCESS.getKey()),
            Messages.get("response_code.redirect"),
            FilterColours.getColours().get(SeoElementFilterKey.RESPONSE_CODE_REDIRECTION.getKey()),
            Messages.get("response_code.client_error"),
            FilterColours.getColours().get(SeoElementFilterKey.RESPONSE_CODE_CLIENT_ERROR.getKey()),
            Messages.get("response_code.server_error"),
            FilterColours.getColours().get(SeoElementFilterKey.RESPONSE_CODE_SERVER_ERROR.getKey()),
            Messages.get("response_code.no_response"),
            FilterColours.getColours().get(SeoElementFilterKey.RESPONSE_CODE_NO_RESPONSE.getKey()),
            Messages.get("response_code.blocked_by_robots"),
            FilterColours.getColours().get(SeoElementFilterKey.RESPONSE_CODE_BLOCKED.getKey()));

    /** Colours used for classifying non-indexable reasons. */
    static final Map<String, Color> NON_INDEXABLE_REASON_COLOURS = Map.of(
            Messages.get("non_indexable_reason.canonicalised"), Palette.CANONICALISED,
            Messages.get("non_indexable_reason.no_index"), Palette.NO_INDEX,
            Messages.get("non_indexable_reason.blocked_by_robots"), Palette.BLOCKED_BY_ROBOTS,
            Messages.get("non_indexable_reason.no_response"), Palette.NO_RESPONSE,
            Messages.get("non_indexable_reason.redirected"), Palette.REDIRECTED,
            Messages.get("non_indexable_reason.client_error"), Palette.CLIENT_ERROR,
            Messages.get("non_indexable_reason.server_error"), Palette.SERVER_ERROR);
}
