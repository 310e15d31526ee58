/*
 * Maps each of the three issue types to a fixed key prefix. One map is for per-row occurrence
 * counts and the other for issue totals, which UsageReporter uses when recording limit rows.
 */
package uk.co.mivotor.seospider.usage.stats;

import java.util.Map;

import uk.co.mivotor.seospider.issues.IssueType;

public final class IssueStatKeys {

    /**
     * Map.of gives immutable maps that accept no null keys.
     */
    private static final Map<IssueType, String> issueKeys = Map.of(
            IssueType.ISSUE, "issue.issue:",
            IssueType.WARNING, "issue.warning:",
            IssueType.OPPORTUNITY, "issue.opportunity:"
    );

    private static final Map<IssueType, String> issueTotalKeys = Map.of(
            IssueType.ISSUE, "issue_total.issue:",
            IssueType.WARNING, "issue_total.warning:",
            IssueType.OPPORTUNITY, "issue_total.opportunity:"
    );

    /**
     * Returns null for an IssueType outside the three mapped ones, and a null argument throws
     * NullPointerException from Map.of's lookup.
     */
    public static String issueKey(IssueType issueType) {
        return issueKeys.get(issueType);
    }

    public static String issueTotalKey(IssueType issueType) {
        return issueTotalKeys.get(issueType);
    }

}
