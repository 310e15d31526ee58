/*
 * Gson-mapped record for one detected rich result type and its named issue groups. It counts
 * issues of one severity across every group, so callers can test whether a type has errors or
 * warnings.
 */
package uk.co.mivotor.seospider.api.inspection.json;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public record DetectedRichResult(
        @SerializedName("items")
        List<NamedIssues> items,

        @SerializedName("richResultType")
        String richResultType) {

    /**
     * A missing items array decodes as null; returning an empty list instead lets the counts below
     * give 0 rather than fail.
     */
    public final List<NamedIssues> items() {
        if (items != null) {
            return items;
        }

        return Collections.emptyList();
    }

    public final long errors() {
        return countIssuesBySeverity(Severity.ERROR);
    }

    public final long warnings() {
        return countIssuesBySeverity(Severity.WARNING);
    }

    private long countIssuesBySeverity(Severity severity) {
        return items().stream().flatMap(namedIssues ->
                        namedIssues.issues().stream())
                .filter(issue -> issue.severity() == severity)
                .count();
    }
}
