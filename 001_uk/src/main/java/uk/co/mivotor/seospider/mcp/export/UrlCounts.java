/*
 * A Jackson wrapper that lists depth statistics under the urlCountsList property.
 */
package uk.co.mivotor.seospider.mcp.export;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

   record UrlCounts(@JsonProperty("urlCountsList") List<DepthStats2> urlCountsList) {
}
