package uk.co.mivotor.seospider.d;

import uk.co.mivotor.cdt.protocol.types.audits.InspectorIssue;

/**
 * Base class for descriptors
 * Each descriptor provides a description of the cause of the issue
 * and in some cases, the associated url
 */
abstract class IssueDescriptor {
    /**
     * Subclasses read their own details from here when description or url is called, not when they
     * are constructed.
     */
    protected final InspectorIssue issue;

    IssueDescriptor(final InspectorIssue issue) {
        this.issue = issue;
    }

    abstract String description();

    abstract String url();
}
