/*
 * Text column, 400 pixels wide, that shows the first HTTP canonical URL of a link as returned by
 * CanonicalLinks.getFirstCanonicalHttpUrl. extractValue and computeValue both delegate to that
 * helper, and computeValue first casts the row to AbstractLink.
 */
package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.CanonicalLinks;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.FieldId;

/**
 * Column for 'HTTP Canonical'
 *
 */
public final class HttpCanonicalColumn extends BaseColumn {

  private static FieldId label = new FieldId("HTTP Canonical");

  private static String key = Messages.translate("table.column.http_canonical");

  public HttpCanonicalColumn() {
    super(label, key);
  }

  @Override
  public final boolean isNumeric() {
    return false;
  }

  @Override
  public final int getWidth() {
    return 400;
  }

  @Override
  public final Object extractValue(final AbstractLink link) {
    // The lookup lives in CanonicalLinks, so both value methods return the same value for the same
    // link.
    return CanonicalLinks.getFirstCanonicalHttpUrl(link);
  }

  @Override
  public final Object computeValue(final Object row) {
    return CanonicalLinks.getFirstCanonicalHttpUrl((AbstractLink) row);
  }
}
