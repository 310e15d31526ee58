/*
 * Wraps the response-time buckets in histogram index order.
 */
package uk.co.mivotor.seospider.mcp.tools.export;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

record ResponseTimes(
    @JsonProperty List<Bucket> buckets) {
}
