/*
 * Wraps per-depth URL counts, ordered from depth 0 upward.
 */
package uk.co.mivotor.seospider.mcp.tools.export;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

record DepthStats(
    @JsonProperty List<DepthStat> urlCountsList) {
}
