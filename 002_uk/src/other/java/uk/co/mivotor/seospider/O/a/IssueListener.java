package uk.co.mivotor.seospider.O.a;

import uk.co.mivotor.seospider.issues.Issue;

/**
 * An interface which can be implemented to be notified of changes to the issues statistics for a crawl.
 * @see IssueStats
 */
public interface IssueListener {
    /**
     * Called when an issue is encountered during a crawl.
     * @param issue         The issue that has been encountered.
     */
    void issueAdded(final Issue issue);

    /**
     * Called when an issue is no longer present in a crawl.
     * @param issue         The issue that is no longer present.
     */
    void issueRemoved(final Issue issue);
}
