/*
 * Immutable tally of issues by type, built in one pass over a list. minus gives the field-by-field
 * difference between two tallies.
 */
package uk.co.mivotor.ui.crawloverview.issues;

import java.util.List;

import uk.co.mivotor.seospider.issues.Issue;

/**
 * A record class to store counts of issues by type.
 *
 */
record IssueCounts(int issues, int warnings, int opportunities, int total) {

    static IssueCounts fromIssues(List<Issue> issues) {
        int issueCount = 0;
        int warningCount = 0;
        int opportunityCount = 0;
        int total = 0;

        // total counts every issue, including any type that falls to default. So total can exceed
        // issues plus warnings plus opportunities if IssueType has other values.
        for (Issue issue : issues) {
            switch (issue.getType()) {
                case ISSUE -> issueCount++;
                case WARNING -> warningCount++;
                case OPPORTUNITY -> opportunityCount++;
                default -> {
                }
            }
            total++;
        }

        return new IssueCounts(issueCount, warningCount, opportunityCount, total);
    }

    /**
     * Results can be negative and are not clamped; for example, 5 issues now minus 8 before gives
     * -3.
     */
    final IssueCounts minus(IssueCounts previous) {
        return new IssueCounts(this.issues - previous.issues,
                this.warnings - previous.warnings,
                this.opportunities - previous.opportunities,
                this.total - previous.total);
    }
}
