/*
 * Gives each row kind two CSS cell classes: ISSUE uses red for its issue class and green for its
 * stat class, and STAT the reverse.
 */
package seo.spider.seoelements;

public enum StatusCellStyle {
  ISSUE("overview-table-cell-red", "overview-table-cell-green"),
  STAT("overview-table-cell-green", "overview-table-cell-red");

  private final String issueClass;
  private final String statClass;

  StatusCellStyle(final String issueClass, final String statClass) {
    this.issueClass = issueClass;
    this.statClass = statClass;
  }

  public final String getIssueClass() {
    return issueClass;
  }

  public final String getStatClass() {
    return statClass;
  }
}
