/*
 * JSON pair: the number of internal URLs processed and the sample size taken.
 */
package uk.co.mivotor.seospider.mcp.export;

import com.fasterxml.jackson.annotation.JsonProperty;

record UrlSampleStats(@JsonProperty("totalInternalUrlsProcessed") int totalInternalUrlsProcessed,
                             @JsonProperty("sampleSize") int sampleSize) { }
