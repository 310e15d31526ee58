/*
 * Base for issue describers: wraps one Chrome inspector issue and gives its description and URL.
 */
package uk.co.mivotor.seospider.chromeconsole;

import com.hubspot.chrome.devtools.client.core.audits.InspectorIssue;

abstract class BaseIssue {

	protected final InspectorIssue issue;

	BaseIssue(InspectorIssue issue) {
		this.issue = issue;
	}

	abstract String describe();

	abstract String getUrl();

}
