/*
 * Record for the mobile-usability part of an inspection result, whose canonical constructor turns
 * a null issue list and a null verdict into defaults.
 */
package uk.co.mivotor.seospider.api.inspection.json;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public record MobileUsabilityResult(
@SerializedName("issues") List<MobileUsabilityIssue> issues,
@SerializedName("verdict") MobileUsabilityVerdict verdict)
{
    public MobileUsabilityResult(List<MobileUsabilityIssue> issues, MobileUsabilityVerdict verdict) {
        List<MobileUsabilityIssue> issuesVal = Objects.requireNonNullElse(issues, Collections.emptyList());
        // With both arguments null, the record holds an immutable empty list and
        // VERDICT_UNSPECIFIED.
        var verdictVal = Objects.requireNonNullElse(verdict, MobileUsabilityVerdict.VERDICT_UNSPECIFIED);
        this.issues = issuesVal;
        this.verdict = verdictVal;
    }
}
