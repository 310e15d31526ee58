/*
 * Holds one url to analyse, with its mode and protocol as plain strings, written to JSON in url,
 * mode, protocol order. The constants repeat the JSON key names.
 */
package uk.co.mivotor.seospider.api.ahrefs.models.batchanalysis;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import javax.annotation.Nonnull;

@JsonPropertyOrder({"url", "mode", "protocol"})
public record AhrefsBatchAnalysisRequestTarget(
        @Nonnull @JsonProperty("url") String url,
        @Nonnull @JsonProperty("mode") String mode,
        @Nonnull @JsonProperty("protocol") String protocol
) {
    public static final String URL = "url";
    public static final String MODE = "mode";
    public static final String PROTOCOL = "protocol";
}
