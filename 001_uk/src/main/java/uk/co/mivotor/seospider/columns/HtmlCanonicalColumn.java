/*
 * Text column that shows the decoded destination of a page's first canonical link whose origin is
 * HTML or HTML_AND_JS.
 */
package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.data.AbstractGenericLink;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.CanonicalLinks;
import uk.co.mivotor.seospider.data.LinkOrigin;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.FieldId;

public final class HtmlCanonicalColumn extends BaseColumn {
  private static FieldId label = new FieldId("HTML Canonical");
  private static String key = Messages.translate("table.column.html_canonical");

  public HtmlCanonicalColumn() {
    super(label, key);
  }

  private static String findHtmlCanonical(AbstractLink link) {
    // Canonicals from any other origin are skipped and the first match in list order wins; with no
    // match the value is an empty string rather than null.
    return CanonicalLinks.getCanonicalHtmlLinks(link).stream()
        .filter(link1 -> link1.getOrigin() == LinkOrigin.HTML || link1.getOrigin() == LinkOrigin.HTML_AND_JS)
        .findFirst()
        .map(AbstractGenericLink::getDecodedDestination)
        .orElse("");
  }

  @Override
  public boolean isNumeric() {
    return false;
  }

  @Override
  public int getWidth() {
    return 114;
  }

  @Override
  public Object extractValue(AbstractLink link) {
    return findHtmlCanonical(link);
  }

  @Override
  public Object computeValue(Object object) {
    // Casts directly; a non-AbstractLink argument throws ClassCastException.
    return findHtmlCanonical((AbstractLink) object);
  }
}
