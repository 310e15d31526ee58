/*
 * Lists the choices of an issue-type filter; each pairs a message key, which yields both the label
 * and the tooltip text, with the IssueType it matches.
 */
package uk.co.mivotor.ui.crawloverview.segments;

import uk.co.mivotor.seospider.issue.IssueType;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.utils.Describable;

/**
 * Represents the 'Type' dropdown.
 */
enum IssueFilter implements Describable {

	/**
	 * ALL carries no issue type, so getIssueType returns null for it.
	 */
	ALL("filter.all", null),
	ISSUE("issue.type.issue", IssueType.ISSUE),
	WARNING("issue.type.warning", IssueType.WARNING),
	OPPORTUNITY("issue.type.opportunity", IssueType.OPPORTUNITY);

	private final String label;
	private final IssueType issueType;


	IssueFilter(String label, IssueType issueType) {
		this.label = label;
		this.issueType = issueType;
	}


	@Override
	public final String getLabel() {
		return Messages.get(label);
	}


	@Override
	public final String getDescription() {
		return Messages.getTooltip(label);
	}


	final IssueType getIssueType() {
		return issueType;
	}


}
