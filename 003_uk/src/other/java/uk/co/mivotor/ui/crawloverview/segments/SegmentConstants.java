/*
 * Holds the translated view filter labels and two colour maps keyed by translated labels, one for
 * response code categories and one for non-indexable reasons. Every value is computed once, when
 * the class is initialised.
 */
package uk.co.mivotor.ui.crawloverview.segments;

import java.util.Map;

import javafx.scene.paint.Color;

import seo.spider.seoelements.ResponseCodeElement;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.ui.ColourConverter;

/**
 * A convenience class that contains view filter labels and colour maps. The maps
 * {@link #responseCodeColors} and {@link #nonIndexableReasonColors} are keyed by translated labels.
 */
final class SegmentConstants {
    /**
     * Resolved once at class initialisation, so these labels keep the text from the messages that
     * were loaded at that moment.
     */
    static final String overviewLabel = Messages.get("overviewpanel.segments.view_filter.overview");
    static final String issuesLabel = Messages.get("overviewpanel.segments.view_filter.issues");
    static final String indexabilityLabel = Messages.get("overviewpanel.segments.view_filter.indexability_status");
    static final String responseCodesLabel = Messages.get("overviewpanel.segments.view_filter.response_codes");
    static final String crawlDepthLabel = Messages.get("overviewpanel.segments.view_filter.crawl_depth");
    /**
     * Colours are taken from the map returned by ResponseCodeElement.applyUpdates, looked up by
     * each filter key's string. Map.of rejects null values and duplicate keys, so a missing colour
     * or two identical translated labels makes class initialisation fail.
     */
    static final Map<String, Color> responseCodeColors = Map.of(
              Messages.get("response_code.success"), ResponseCodeElement.applyUpdates().get(SeoElementFilterKey.RESPONSE_CODE_SUCCESS.getKey()),
              Messages.get("response_code.redirect"), ResponseCodeElement.applyUpdates().get(SeoElementFilterKey.RESPONSE_CODE_REDIRECTION.getKey()),
              Messages.get("response_code.client_error"), ResponseCodeElement.applyUpdates().get(SeoElementFilterKey.RESPONSE_CODE_CLIENT_ERROR.getKey()),
              Messages.get("response_code.server_error"), ResponseCodeElement.applyUpdates().get(SeoElementFilterKey.RESPONSE_CODE_SERVER_ERROR.getKey()),
              Messages.get("response_code.no_response"), ResponseCodeElement.applyUpdates().get(SeoElementFilterKey.RESPONSE_CODE_NO_RESPONSE.getKey()),
              Messages.get("response_code.blocked_by_robots"), ResponseCodeElement.applyUpdates().get(SeoElementFilterKey.RESPONSE_CODE_BLOCKED.getKey()));

    /**
     * The keys use the same message keys as the reason column labels, so a reason label can be
     * matched to its fixed ColourConverter colour.
     */
    static final Map<String, Color> nonIndexableReasonColors = Map.of(
            Messages.get("non_indexable_reason.canonicalised"), ColourConverter.CANONICALISED,
            Messages.get("non_indexable_reason.no_index"), ColourConverter.NO_INDEX,
            Messages.get("non_indexable_reason.blocked_by_robots"), ColourConverter.BLOCKED_BY_ROBOTS,
            Messages.get("non_indexable_reason.no_response"), ColourConverter.NO_RESPONSE,
            Messages.get("non_indexable_reason.redirected"), ColourConverter.REDIRECTED,
            Messages.get("non_indexable_reason.client_error"), ColourConverter.CLIENT_ERROR,
            Messages.get("non_indexable_reason.server_error"), ColourConverter.SERVER_ERROR);
}
