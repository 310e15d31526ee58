/*
 * Receives a notice each time an issue is added or removed.
 */
package uk.co.mivotor.seospider.issue;

import uk.co.mivotor.seospider.issues.Issue;

public interface IssueListener {

  void issueAdded(Issue issue);

  void issueRemoved(Issue issue);

}
