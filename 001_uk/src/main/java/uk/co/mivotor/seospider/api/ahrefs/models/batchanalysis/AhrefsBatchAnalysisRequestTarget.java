/*
 * Holds one entry of a request's targets array: URL, mode and protocol, all as strings and written
 * in that order. The constants match the JSON keys and supply the request's default columns.
 */
package uk.co.mivotor.seospider.api.ahrefs.models.batchanalysis;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import javax.annotation.Nonnull;

@JsonPropertyOrder({ "url", "mode", "protocol"})
public record AhrefsBatchAnalysisRequestTarget(
        @JsonProperty("url") @Nonnull String url,
        @JsonProperty("mode") @Nonnull String mode,
        @JsonProperty("protocol") @Nonnull String protocol
) {
    public static final String URL = "url";
    public static final String MODE = "mode";
    public static final String PROTOCOL = "protocol";
}
