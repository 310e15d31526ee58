/*
 * Numeric column holding a count taken from the link's console error counts, which are loaded
 * through IssueStore.
 */
package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.chromeconsole.ErrorCounts;
import uk.co.mivotor.seospider.chromeconsole.IssueStore;
import uk.co.mivotor.utils.fields.FieldId;

public final class JsIssue extends BaseColumn {
  private static FieldId column = new FieldId("JS Issue");
  private static String key = Messages.translate("table.column.js_issue");

  public JsIssue() {
    super(column, key);
  }

  /**
   * The check is an identity comparison with ErrorCounts.ZERO, so only that shared instance yields
   * null. Any other ErrorCounts, even one holding zeros, gives its extra() value.
   */
  private static Integer countJsIssues(AbstractLink link) {
    Integer count = null;
    ErrorCounts counts;
    if ((counts = IssueStore.loadCounts(link)) != ErrorCounts.ZERO) {
      count = counts.extra();
    }

    return count;
  }

  @Override
  public final boolean isNumeric() {
    return true;
  }

  @Override
  public final int getWidth() {
    return 76;
  }

  @Override
  public final Object extractValue(AbstractLink link) {
    return countJsIssues(link);
  }

  @Override
  public final Object computeValue(Object value) {
    return countJsIssues((AbstractLink)value);
  }
}
