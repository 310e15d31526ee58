/*
 * Numeric column with a link's internal outlink count, shown only when the crawl config stores
 * internal links.
 */
package uk.co.mivotor.seospider.columns;

import javax.annotation.Nullable;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.FieldId;

public final class OutlinksColumn extends BaseColumn {
  private static FieldId label = new FieldId("Outlinks");
  private static String key = Messages.translate("table.column.outlinks");

  public OutlinksColumn() {
    super(label, key);
  }

  private static @Nullable Integer extractOutlinks(AbstractLink link) {
    boolean display = link.getOwner().getConfig().getCrawlConfig().getStoreInternalLinks();
    // Returning null when storing is off keeps "not collected" apart from a real count of zero.
    return display ? link.getOutboundLinkCounts().getNumInternalOutlinks() : null;
  }

  @Override
  public boolean isNumeric() {
    return true;
  }

  @Override
  public int getWidth() {
    return 75;
  }

  @Nullable @Override
  public Object extractValue(AbstractLink link) {
    return extractOutlinks(link);
  }

  @Nullable @Override
  public Object computeValue(Object object) {
    // Casts directly; a non-AbstractLink argument throws ClassCastException.
    return extractOutlinks((AbstractLink) object);
  }
}
