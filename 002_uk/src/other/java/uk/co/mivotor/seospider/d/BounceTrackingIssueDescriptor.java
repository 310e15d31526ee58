/*
 * Builds console text for a bounce tracking issue as a fixed prefix followed by the tracking
 * sites, and gives an empty URL.
 */
package uk.co.mivotor.seospider.d;

import uk.co.mivotor.cdt.protocol.types.audits.InspectorIssue;

final class BounceTrackingIssueDescriptor extends IssueDescriptor {
    BounceTrackingIssueDescriptor(final InspectorIssue issue) {
        super(issue);
    }

    @Override
    public String description() {
        return "Bounce Tracking Issue. " +
                issue.getDetails().getBounceTrackingIssueDetails().getTrackingSites();
    }

    @Override
    public String url() {
        return "";
    }
}
