/*
 * Defines a String-valued column whose value is the first canonical link of a result with origin
 * HTML or HTML_AND_JS, so canonicals from other origins are skipped.
 */
package seo.spider.c;

import java.util.Optional;

import seo.spider.columndata.id406866189;

import uk.co.mivotor.seospider.data.LinkOrigin;
import uk.co.mivotor.seospider.data.id617849390;
import uk.co.mivotor.seospider.data.id945878610;
import uk.co.mivotor.seospider.data.id995128248;

/**
 * Column that shows the original HTML Canonical tag.
 */
public final class HtmlCanonicalColumn extends id406866189 {

  /** Column title.*/
  private static String title =
      uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.html_canonical");

  /* Constructor. */
  public HtmlCanonicalColumn() {
    super("HTML Canonical", title, 114);
  }

  @Override
  public final Class<?> id1986286646() {
    return String.class;
  }

  @Override
  protected final Object id1986286646(
      final id995128248 result) {
    // Stays empty when no link has an HTML or HTML_AND_JS origin.
    String canonical = "";
    // Takes the first matching link in the order returned by id945878610.id1986286646, so any
    // later HTML links are not shown.
    Optional<id617849390> canonicalLinkOpt = id945878610.id1986286646(result)
        .stream().filter(link -> link.id185793919() == LinkOrigin.HTML
            || link.id185793919() == LinkOrigin.HTML_AND_JS)
        .findFirst();
    if (canonicalLinkOpt.isPresent()) {
      canonical = canonicalLinkOpt.get().id499292051();
    }
    return canonical;
  }
}
