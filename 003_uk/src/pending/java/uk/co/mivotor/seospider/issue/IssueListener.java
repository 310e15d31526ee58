package uk.co.mivotor.seospider.issue;

/**
 * Receives issues as IssueStats adds or removes them.
 */
public interface IssueListener {

  void issueAdded(Issue issue);

  void issueRemoved(Issue issue);

}
