/*
 * Displays the robots.txt line that matched each link in a text column of width 600. The value is
 * taken straight from getMatchedRobotsLine(), with no null handling or formatting of its own.
 */
package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.utils.fields.FieldId;

public final class MatchedRobotsTxtLineColumn extends BaseColumn {
  private static FieldId NAME = new FieldId("Matched Robots.txt Line");

  public MatchedRobotsTxtLineColumn() {
    super(NAME, titleKey);
  }

  @Override
  public final int getWidth() {
    return 600;
  }

  @Override
  public final boolean isNumeric() {
    return false;
  }

  @Override
  public final Object extractValue(final AbstractLink link) {
    return link.getMatchedRobotsLine();
  }

  @Override
  public final Object computeValue(final Object o) {
    // The argument is cast, so anything other than an AbstractLink throws ClassCastException.
    return ((AbstractLink) o).getMatchedRobotsLine();
  }

  private static String titleKey;

  static {
    titleKey = Messages.translate("table.column.matched_robots_line");
  }
}
