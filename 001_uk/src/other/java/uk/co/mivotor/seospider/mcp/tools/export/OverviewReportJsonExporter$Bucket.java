/*
 * One response-time bucket as written to JSON: bound, count, percentage.
 */
package uk.co.mivotor.seospider.mcp.tools.export;

import com.fasterxml.jackson.annotation.JsonProperty;

record Bucket(
    @JsonProperty int maxSeconds,
    @JsonProperty long urlCount,
    @JsonProperty double percentage) {
}
