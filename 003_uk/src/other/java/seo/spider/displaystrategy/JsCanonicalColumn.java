/*
 * Provides one string column showing the decoded destination of the first canonical link whose
 * origin involves JavaScript, or an empty string when there is none.
 */
package seo.spider.displaystrategy;

import java.util.Optional;

import seo.spider.columndata.AbstractColumnData;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.CanonicalHtmlLink;
import uk.co.mivotor.seospider.data.CanonicalLinks;
import uk.co.mivotor.seospider.data.LinkOrigin;
import uk.co.mivotor.seospider.i18n.Messages;

public final class JsCanonicalColumn extends AbstractColumnData {
  
  /**
   * Static, so the translated text is looked up once when the class loads and shared by every
   * instance.
   */
  private static String translationKey = Messages.translate("table.column.js_canonical");
  
  public JsCanonicalColumn() {
    super("JS Canonical", translationKey, 158);
  }
  
  @Override
  public final Class<?> getValueType() {
    return String.class;
  }
  
  @Override
  protected final Object computeValue(AbstractLink data) {
    String str = "";
    // JS and HTML_AND_JS origins both count; the first match in the order getCanonicalHtmlLinks
    // returns wins.
    Optional<CanonicalHtmlLink> jsCanonical = CanonicalLinks.getCanonicalHtmlLinks(data)
                      .stream()
                      .filter(f -> f.getOrigin() == LinkOrigin.JS || f.getOrigin() == LinkOrigin.HTML_AND_JS)
                      .findFirst();
    if (jsCanonical.isPresent()) {
      str = jsCanonical.get().getDecodedDestination();
    }
    return str;
  }
}
