/*
 * Wraps the element filter groups that still have rows, under seoElementFilterCounts.
 */
package uk.co.mivotor.seospider.mcp.tools.export;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

record SeoElements(@JsonProperty List<DiffOverviewReportJsonExporter$SeoElementFilterCounts> seoElementFilterCounts) {
}
