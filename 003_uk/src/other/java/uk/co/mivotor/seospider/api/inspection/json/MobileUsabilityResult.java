/*
 * Gson-mapped mobile usability result: a verdict plus a list of issues, whose getter turns a
 * missing array into an empty list.
 */
package uk.co.mivotor.seospider.api.inspection.json;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;

public final class MobileUsabilityResult {
    @Inject
    @SerializedName("verdict")
    private MobileUsabilityVerdict verdict;
    @Inject
    @SerializedName("issues")
    private List<MobileUsabilityIssue> issues;

    public final MobileUsabilityVerdict getVerdict() {
        return verdict;
    }

    public final List<MobileUsabilityIssue> getIssues() {
        return issues != null ? issues : Collections.emptyList();
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("[");
        // Requires a non-null verdict, as name() is called on it.
        sb.append("verdict=" + verdict.name());
        // Each issue's own string is joined inside brackets, e.g. two issues give issues=[[...],
        // [...]] and none gives issues=[].
        sb.append(", issues=" + getIssues().stream()
                .map(MobileUsabilityIssue::toString)
                .collect(Collectors.joining(", ", "[", "]")));
        sb.append("]");
        return sb.toString();
    }
}
