/*
 * Groups the nine headline counts of the overview, each a UrlCounts pairing a message-key label
 * with a count. The crawled, robots-blocked, indexable and non-indexable nodes also carry the
 * encountered total as a second figure.
 */
package uk.co.mivotor.seospider.mcp.tools.export;

import com.fasterxml.jackson.annotation.JsonProperty;

record Summary(
    @JsonProperty UrlCounts totalUrlsEncountered,
    @JsonProperty UrlCounts totalUrlsCrawled,
    @JsonProperty UrlCounts totalInternalUrlsBlockedByRobotsTxt,
    @JsonProperty UrlCounts totalExternalUrlsBlockedByRobotsTxt,
    @JsonProperty UrlCounts urlsDisplayed,
    @JsonProperty UrlCounts totalInternalUrls,
    @JsonProperty UrlCounts totalExternalUrls,
    @JsonProperty UrlCounts totalInternalIndexableUrls,
    @JsonProperty UrlCounts totalInternalNonIndexableUrls) {
}
