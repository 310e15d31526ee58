/*
 * Gson-mapped rich results section holding the detected items and an overall verdict.
 */
package uk.co.mivotor.seospider.api.inspection.json;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public record RichResultsResult(

        @SerializedName("detectedItems")
        List<DetectedRichResult> detectedItems,

        @SerializedName("verdict")
        RichResultsVerdict verdict) {

    public RichResultsResult(List<DetectedRichResult> detectedItems,
                             RichResultsVerdict verdict) {

        // Missing JSON values arrive as null. Replacing them here lets InspectionDetail stream
        // detectedItems and compare verdict without null checks.
        detectedItems = Objects.requireNonNullElse(detectedItems, Collections.emptyList());
        verdict = Objects.requireNonNullElse(verdict, RichResultsVerdict.VERDICT_UNSPECIFIED);

        this.detectedItems = detectedItems;
        this.verdict = verdict;
    }
}
