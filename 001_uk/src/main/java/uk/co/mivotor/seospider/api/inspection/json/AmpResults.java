/*
 * Record for the AMP part of an inspection result, whose canonical constructor replaces null input
 * so both components are non-null after construction.
 */
package uk.co.mivotor.seospider.api.inspection.json;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public record AmpResults(
@SerializedName("issues") List<Issue> issues,
@SerializedName("verdict") AmpResultsVerdict verdict)
{
    public AmpResults(List<Issue> issues, AmpResultsVerdict verdict) {
        // A null list becomes the shared immutable empty list, while a non-null list is kept as
        // passed and is not copied.
        List<Issue> issuesVal = Objects.requireNonNullElse(issues, Collections.emptyList());
        var verdictVal = Objects.requireNonNullElse(verdict, AmpResultsVerdict.VERDICT_UNSPECIFIED);
        this.issues = issuesVal;
        this.verdict = verdictVal;
    }
}
