/*
 * Groups six URL count sets, each made by toUrlCounts from its own counter over the same results.
 * The exporter passes them positionally, so reordering these components changes which counter
 * fills which field.
 */
package uk.co.mivotor.seospider.mcp.tools.export;

import com.fasterxml.jackson.annotation.JsonProperty;

record Summary(@JsonProperty DiffOverviewReportJsonExporter$UrlCounts totalUrlsEncountered,
               @JsonProperty DiffOverviewReportJsonExporter$UrlCounts totalInternalUrlsBlockedByRobotsTxt,
               @JsonProperty DiffOverviewReportJsonExporter$UrlCounts totalExternalUrlsBlockedByRobotsTxt,
               @JsonProperty DiffOverviewReportJsonExporter$UrlCounts totalUrlsCrawled,
               @JsonProperty DiffOverviewReportJsonExporter$UrlCounts totalInternalUrls,
               @JsonProperty DiffOverviewReportJsonExporter$UrlCounts totalExternalUrls) {

}
