/*
 * Text column showing the page title read from a link's primary entry, only when the owner's crawl
 * configuration extracts page titles.
 */
package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.FieldId;

public final class HtmlTitle extends BaseColumn {
  private static FieldId column = new FieldId("HTML Title");
  private static String key = Messages.translate("table.column.html_title");

  public HtmlTitle() {
    super(column, key);
  }

  /**
   * Returns null rather than an empty string when extraction is off, so the cell is blank instead
   * of showing an empty title; both value methods share this path.
   */
  private static String extractTitle(AbstractLink link) {
    boolean isHtmlTitle;
    if (isHtmlTitle = link.getOwner().getConfig().getCrawlConfig().getExtractPageTitles()) {
      return link.getPrimary().getTitle();
    } else {
      return null;
    }
  }

  @Override
  public final boolean isNumeric() {
    return false;
  }

  @Override
  public final int getWidth() {
    return 114;
  }

  @Override
  public final Object extractValue(AbstractLink link) {
    return extractTitle(link);
  }

  @Override
  public final Object computeValue(Object value) {
    return extractTitle((AbstractLink)value);
  }
}
