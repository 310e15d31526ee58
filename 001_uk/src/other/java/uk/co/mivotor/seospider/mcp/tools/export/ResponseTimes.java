/*
 * Wraps the response time buckets, numbered from 1, under buckets.
 */
package uk.co.mivotor.seospider.mcp.tools.export;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

record ResponseTimes(@JsonProperty List<DiffOverviewReportJsonExporter$Bucket> buckets) {
}
