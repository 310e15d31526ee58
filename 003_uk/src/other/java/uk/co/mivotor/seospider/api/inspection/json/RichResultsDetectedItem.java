/*
 * Gson-mapped rich result entry: a rich result type and its issue groups, with counts of issues by
 * severity across every group.
 */
package uk.co.mivotor.seospider.api.inspection.json;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;

public final class RichResultsDetectedItem {
    @Inject
    @SerializedName("items")
    private List<IssueGroup> items;
    @Inject
    @SerializedName("richResultType")
    private String richResultType;

    public final List<IssueGroup> getItems() {
        return items != null ? items : Collections.emptyList();
    }

    public final String getRichResultType() {
        return richResultType;
    }

    /**
     * Example: groups holding [ERROR, WARNING] and [ERROR] give 2 here and 1 from getWarningCount.
     */
    public final long getErrorCount() {
        return countWithSeverity(Severity.ERROR);
    }

    public final long getWarningCount() {
        return countWithSeverity(Severity.WARNING);
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append("richResultType=" + richResultType);
        sb.append(", items=" + getItems().stream()
                .map(IssueGroup::toString)
                .collect(Collectors.joining(", ", "[", "]")));
        sb.append("]");
        return sb.toString();
    }

    /**
     * Flattens each group's issue list and counts the issues whose severity is identical to the
     * given one; a null severity matches neither count, and no groups give 0.
     */
    private long countWithSeverity(Severity severity) {
        return getItems().stream()
                .map(IssueGroup::getIssues)
                .flatMap(List::stream)
                .filter(issue -> severity == issue.getSeverity())
                .count();
    }
}
