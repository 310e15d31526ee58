/*
 * Feeds a numeric JS Debug column from the console counts that IssueStore keeps for each link.
 * extractValue and computeValue share jsDebugOf, and the header is translated once at class load.
 */
package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.chromeconsole.ErrorCounts;
import uk.co.mivotor.seospider.chromeconsole.IssueStore;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.utils.fields.FieldId;

/**
 * Column showing the JS console debug count; cells are empty when no counts are stored.
 */
public final class JsDebugColumn extends BaseColumn {
  private static String titleKey;

  private static FieldId NAME = new FieldId("JS Debug");

  public JsDebugColumn() {
    super(NAME, titleKey);
  }

  private static Integer jsDebugOf(final AbstractLink link) {
    Integer result = null;
    final ErrorCounts counts = IssueStore.loadCounts(link);
    // The check compares by reference against the shared ErrorCounts.ZERO instance, so only that
    // exact object yields null. Any other ErrorCounts, even one whose left() is 0, shows its
    // left() value.
    if (counts != ErrorCounts.ZERO) {
      result = counts.left();
    }
    return result;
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
  public final Object extractValue(final AbstractLink link) {
    return jsDebugOf(link);
  }

  @Override
  public final Object computeValue(final Object o) {
    return jsDebugOf((AbstractLink) o);
  }

  static {
    titleKey = Messages.translate("table.column.js_debug");
  }
}
