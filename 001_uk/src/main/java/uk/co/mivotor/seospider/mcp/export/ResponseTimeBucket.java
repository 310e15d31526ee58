package uk.co.mivotor.seospider.mcp.export;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Response time buckets.
 *
 * @param maxSeconds  The bucket's maximum value in seconds.  {@code maxSeconds = k} represents response times from {@code (k-1).0} to
 *                    {@code k.0}
 * @param urlCount    The number of URLs in this bucket
 * @param percentage  That {@code percentage} of URLs with response times have response times in this bucket.
 */
record ResponseTimeBucket(
  @JsonProperty("maxSeconds") int maxSeconds,
  @JsonProperty("urlCount") long urlCount,
  @JsonProperty("percentage") double percentage
){
}
