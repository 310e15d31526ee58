/*
 * Enumerates the issue filter choices, each pairing a message key for its localized and raw names
 * with the IssueType it selects.
 */
package uk.co.mivotor.ui.crawloverview.segments;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.issues.IssueType;
import uk.co.mivotor.utils.utils.SizeUnit;

enum IssueFilter implements SizeUnit {
    /**
     * ALL carries no issue type, so getIssueType returns null for it and callers need to handle
     * that.
     */
    ALL("filter.all", null),
    ISSUE("issue.type.issue", IssueType.ISSUE),
    WARNING("issue.type.warning", IssueType.WARNING),
    OPPORTUNITY("issue.type.opportunity", IssueType.OPPORTUNITY);

    private final String labelKey;
    private final IssueType issueType;

    IssueFilter(String labelKeyIn, IssueType issueTypeIn) {
        this.labelKey = labelKeyIn;
        this.issueType = issueTypeIn;
    }

    @Override
    public final String getLocalizedName() {
        return Messages.translate(this.labelKey);
    }

    @Override
    public final String getDevName() {
        return Messages.translateRaw(this.labelKey);
    }

    final IssueType getIssueType() {
        return this.issueType;
    }
}
