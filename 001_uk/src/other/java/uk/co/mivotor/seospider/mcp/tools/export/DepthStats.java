/*
 * Wraps the per-depth current and previous counts under urlCountsList.
 */
package uk.co.mivotor.seospider.mcp.tools.export;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

record DepthStats(@JsonProperty List<DiffOverviewReportJsonExporter$DepthStat> urlCountsList) {
}
