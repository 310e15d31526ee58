/*
 * Inspector issue item for shared array buffer problems, titled with the source location from the
 * issue's details and given an empty summary.
 */
package uk.co.mivotor.seospider.console;

import seo.spider.spider.cdp.EventLogFormatter;

import uk.co.mivotor.cdt.protocol.types.audits.InspectorIssue;

/**
 * A shared array buffer issue
 */
final class SharedArrayBufferIssue extends InspectorIssueItem {

  SharedArrayBufferIssue(InspectorIssue issue) {
    super(issue);
  }

  @Override
  public final String getTitle() {
    return "Shared Array Buffer Issue. "
        + EventLogFormatter.describeLocation(
            issue.getDetails().getSharedArrayBufferIssueDetails().getSourceCodeLocation());
  }

  @Override
  public final String getSummary() {
    return "";
  }

}
