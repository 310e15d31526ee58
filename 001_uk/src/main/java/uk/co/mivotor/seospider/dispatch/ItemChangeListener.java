/*
 * Forwards issue additions and removals from a summary into its model's index, running each change
 * on the model's scheduler.
 */
package uk.co.mivotor.seospider.dispatch;

import java.util.Objects;

import uk.co.mivotor.seospider.issues.Issue;
import uk.co.mivotor.seospider.issues.IssueListener;

final class ItemChangeListener implements IssueListener {

  private FilterResultsModel model;

  ItemChangeListener(FilterResultsModel model) {
    this.model = Objects.requireNonNull(model);
  }

  @Override
  public final void issueAdded(Issue issue) {
    this.model.scheduler.execute(() -> {
      // The active-key check runs when the task executes, so if a key is deactivated in between,
      // the change is skipped.
      if (this.isTracked(issue))
        this.model.index.addItem(issue);
    });
  }

  @Override
  public final void issueRemoved(Issue issue) {
    this.model.scheduler.execute(() -> {
      if (this.isTracked(issue))
        this.model.index.removeItem(issue);
    });
  }

  private boolean isTracked(Issue issue) {
    return this.model.activeKeys.contains(issue.getFilterKey());
  }

}
