/*
 * Wraps the response time rows so they serialize under the key buckets.
 */
package uk.co.mivotor.seospider.mcp.export;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

record ResponseTimeBuckets(@JsonProperty("buckets") List<ResponseTimeBucket> buckets) {}
