/*
 * Builds console text for a heavy ad issue as a fixed prefix, then the reason, directly followed
 * by the resolution; url() always returns an empty string.
 */
package uk.co.mivotor.seospider.d;

import uk.co.mivotor.cdt.protocol.types.audits.InspectorIssue;

final class HeavyAdIssueDescriptor extends IssueDescriptor {
    HeavyAdIssueDescriptor(final InspectorIssue issue) {
        super(issue);
    }

    @Override
    public String description() {
        return "Heavy Ad Issue. " +
                issue.getDetails().getHeavyAdIssueDetails().getReason() +
                issue.getDetails().getHeavyAdIssueDetails().getResolution();
    }

    @Override
    public String url() {
        return "";
    }
}
