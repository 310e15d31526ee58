/*
 * Records internal URLs processed and the fixed sample size.
 */
package uk.co.mivotor.seospider.mcp.tools.export;

import com.fasterxml.jackson.annotation.JsonProperty;

record TopLinksMetaData(
    @JsonProperty int totalInternalUrlsProcessed,
    @JsonProperty int sampleSize) {
}
