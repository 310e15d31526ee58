/*
 * Describes an element-accessibility inspector issue by the reason value in its details. No URL is
 * reported for this kind.
 */
package uk.co.mivotor.seospider.chromeconsole;

import com.hubspot.chrome.devtools.client.core.audits.InspectorIssue;

final class ElementAccessibilityIssue extends BaseIssue {
    ElementAccessibilityIssue(InspectorIssue issue) {
        super(issue);
    }

    @Override
    public String describe() {
        // %s inserts the reason's string value after the fixed label. getValue is reached through
        // the details chain of the wrapped issue.
        return String.format("Element Accessibility Issue. %s",
                issue.getDetails().getElementAccessibilityIssueDetails().getElementAccessibilityIssueReason()
                        .getValue());
    }

    @Override
    public String getUrl() {
        return "";
    }
}
