package uk.co.mivotor.seospider.issues;

/**
 * IssueStats holds listeners only weakly, so callers must keep a strong reference.
 */
public interface IssueListener {

    /**
     * Notifies an {@link Issue} has been added or updated.
     *
     * @param issue the add/updated issue
     */
    void issueAdded(final Issue issue);

    /**
     * Notifies an {@link Issue} has been removed.
     *
     * @param issue the removed issue
     */
    void issueRemoved(final Issue issue);

}
