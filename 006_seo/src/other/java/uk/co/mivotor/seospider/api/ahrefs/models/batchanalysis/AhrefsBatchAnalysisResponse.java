/*
 * Carries the result list read from the JSON "targets" key, which the TARGETS constant repeats.
 */
package uk.co.mivotor.seospider.api.ahrefs.models.batchanalysis;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

@JsonPropertyOrder({"targets"})
public record AhrefsBatchAnalysisResponse(@JsonProperty("targets") List<AhrefsBatchAnalysisResult> targets) {
    public static final String TARGETS = "targets";
}
