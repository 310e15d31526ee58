/*
 * A Jackson wrapper that serialises the response-time buckets as a list under "buckets".
 */
package uk.co.mivotor.seospider.mcp.export;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

record ResponseTimeBuckets2(@JsonProperty("buckets") List<UrlCountChange> buckets) {
}
