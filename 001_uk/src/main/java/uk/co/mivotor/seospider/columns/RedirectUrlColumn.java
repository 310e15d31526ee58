/*
 * Shows each link's redirect target in a text column of width 500. getRedirectUrl() is returned
 * unchanged for both display and computed values, and the header is translated once at class load.
 */
package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.utils.fields.FieldId;

public final class RedirectUrlColumn extends BaseColumn {
  private static FieldId NAME = new FieldId("Redirect URL");

  public RedirectUrlColumn() {
    super(NAME, titleKey);
  }

  @Override
  public final int getWidth() {
    return 500;
  }

  @Override
  public final boolean isNumeric() {
    return false;
  }

  @Override
  public final Object extractValue(final AbstractLink link) {
    return link.getRedirectUrl();
  }

  @Override
  public final Object computeValue(final Object o) {
    // The argument is cast, so anything other than an AbstractLink throws ClassCastException.
    return ((AbstractLink) o).getRedirectUrl();
  }

  private static String titleKey;

  static {
    titleKey = Messages.translate("table.column.redirect_url");
  }
}
