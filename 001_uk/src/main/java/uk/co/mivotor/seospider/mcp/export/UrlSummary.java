/*
 * A Jackson record of the crawl's headline URL totals: encountered, crawled, internal, external,
 * and the internal and external URLs blocked by robots.txt. Each total is held as a ChangeSummary
 * under its own property name.
 */
package uk.co.mivotor.seospider.mcp.export;

import com.fasterxml.jackson.annotation.JsonProperty;

record UrlSummary(@JsonProperty("totalUrlsEncountered") ChangeSummary totalUrlsEncountered,
                  @JsonProperty("totalInternalUrlsBlockedByRobotsTxt") ChangeSummary totalInternalUrlsBlockedByRobotsTxt,
                  @JsonProperty("totalExternalUrlsBlockedByRobotsTxt") ChangeSummary totalExternalUrlsBlockedByRobotsTxt,
                  @JsonProperty("totalUrlsCrawled") ChangeSummary totalUrlsCrawled,
                  @JsonProperty("totalInternalUrls") ChangeSummary totalInternalUrls,
                  @JsonProperty("totalExternalUrls") ChangeSummary totalExternalUrls) {
}
