/*
 * Holds the issue, warning and opportunity totals that CrawlSummary counts for one session.
 */
package uk.co.mivotor.seospider.summary;

public record IssueCounts(int issues, int warnings, int opportunities) {
}
