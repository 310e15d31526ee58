package seo.spider.seoelements;

import java.util.List;

import uk.co.mivotor.seospider.data.id117210739;

/**
 * Holds the result of a check for elements which need to recalculate: the matched status and the rows.
 */
final class CheckResult {

  private final boolean matched;
  private final List<id117210739> rows;

  /**
   * Wrapper object to hold the result of a row data check.
   *
   * @param matched Matched status of the check.
   * @param rows The rows of this result.
   */
  public CheckResult( final boolean matched, final List<id117210739> rows ) {
    this.matched = matched;
    this.rows = rows;
  }

  /**
   * @return the rows
   */
  public final List<id117210739> getRows() {
    return this.rows;
  }

  /**
   * @return the matched
   */
  public final boolean isMatched() {
    return this.matched;
  }

}
