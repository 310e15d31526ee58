/*
 * Reads the results Jackson parses from a batch analysis reply, one result per target, under the
 * key "targets".
 */
package uk.co.mivotor.seospider.api.ahrefs.models.batchanalysis;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;
import java.util.Objects;

@JsonPropertyOrder({ "targets"})
public record AhrefsBatchAnalysisResponse(
        @JsonProperty("targets") List<AhrefsBatchAnalysisResult> targets
) {
    public static final String TARGETS = "targets";

    public AhrefsBatchAnalysisResponse(@JsonProperty("targets") List<AhrefsBatchAnalysisResult> targets) {
        // A missing or null array becomes an empty list, so targets() never returns null.
        this.targets = Objects.requireNonNullElse(targets, List.of());
    }

    @JsonProperty("targets")
    public final List<AhrefsBatchAnalysisResult>targets() {
        return this.targets;
    }
}
