/*
 * Lists the two ways the issues list can be shown, each tied to a message key for its label.
 */
package uk.co.mivotor.ui.crawloverview.cells;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.utils.Labeled2;

/** Type of view for the list of Issues. */
public enum IssueViewMode implements Labeled2 {
  INFO("overviewpanel.issues.view_mode.details"),
  GRAPH("overviewpanel.issues.view_mode.graph");

  private final String messageKey;

  IssueViewMode(final String messageKey) {
    this.messageKey = messageKey;
  }

  @Override
  public final String getDisplayName() {
    // The label is looked up on each call, so it follows the current messages.
    return Messages.get(messageKey);
  }

  @Override
  public final String getKey() {
    // The key is the constant's name, such as GRAPH, not its message key.
    return name();
  }
}
