/*
 * Gson-mapped AMP section of an inspection result, holding its verdict and issue list, with a
 * null-tolerant issue getter and a readable dump.
 */
package uk.co.mivotor.seospider.api.inspection.json;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;

public final class AmpResult {

    @Inject
    @SerializedName("issues")
    private List<IssueMessage> issues;
    @Inject
    @SerializedName("verdict")
    private AmpResultsVerdict verdict;

    public List<IssueMessage> getIssues() {
        // Returns an empty list when the JSON has no issues array, so callers such as
        // InspectionResult.getAmpIssueNames can stream the list without a null check.
        return issues != null ? issues : Collections.emptyList();
    }

    public AmpResultsVerdict getVerdict() {
        return verdict;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        // Uses name(), so the constant name such as PARTIAL is printed rather than the user-facing
        // label.
        builder.append("verdict=" + verdict.name());
        // Two issues print as "[a, b]", and no issues print as "[]".
        builder.append(", issues=" + getIssues().stream().map(IssueMessage::toString).collect(Collectors.joining(", ", "[", "]")));
        builder.append("]");
        return builder.toString();
    }
}
