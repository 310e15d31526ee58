/*
 * Wraps the depth rows so they serialize under the key urlCountsList.
 */
package uk.co.mivotor.seospider.mcp.export;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

record DepthCountList(@JsonProperty("urlCountsList") List<DepthCount> urlCountsList) {}
