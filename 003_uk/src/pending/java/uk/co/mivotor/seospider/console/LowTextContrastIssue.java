/*
 * Inspector issue item for low text contrast, with a fixed title and an empty summary.
 */
package uk.co.mivotor.seospider.console;

import uk.co.mivotor.cdt.protocol.types.audits.InspectorIssue;

/**
 * A low text contrast issue
 */
final class LowTextContrastIssue extends InspectorIssueItem {

  LowTextContrastIssue(InspectorIssue issue) {
    super(issue);
  }

  @Override
  public final String getTitle() {
    return "Low Text Contrast Issue";
  }

  @Override
  public final String getSummary() {
    return "";
  }

}
