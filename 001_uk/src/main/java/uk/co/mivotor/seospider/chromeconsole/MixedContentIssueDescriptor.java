/*
 * Describes a mixed-content inspector issue: the message appends the insecure URL, and getUrl
 * returns the main resource URL from the same issue details.
 */
package uk.co.mivotor.seospider.chromeconsole;

import com.hubspot.chrome.devtools.client.core.audits.InspectorIssue;

final class MixedContentIssueDescriptor extends BaseIssue {
	
	MixedContentIssueDescriptor(InspectorIssue issue) {
		super(issue);
	}
	
	@Override
	public final String describe() {
		return "Mixed Content Issue. " + issue.getDetails().getMixedContentIssueDetails().getInsecureURL();
	}
	
	@Override
	public final String getUrl() {
		return issue.getDetails().getMixedContentIssueDetails().getMainResourceURL();
	}

}
