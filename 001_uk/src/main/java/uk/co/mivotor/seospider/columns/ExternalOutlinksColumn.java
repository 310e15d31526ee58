/*
 * Numeric table column, 120 pixels wide, that shows how many external outlinks a link has.
 * extractValue and computeValue both go through extractExternalOutlinks. That helper reads the
 * crawl config of the link's owner and returns the count only when external links are stored;
 * otherwise it returns null.
 */
package uk.co.mivotor.seospider.columns;

import javax.annotation.Nullable;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.FieldId;

/**
 * Column for 'External Outlinks'
 *
 */
public final class ExternalOutlinksColumn extends BaseColumn {

  private static FieldId label = new FieldId("External Outlinks");

  private static String key = Messages.translate("table.column.external_outlinks");

  public ExternalOutlinksColumn() {
    super(label, key);
  }

  @Nullable
  private static Integer extractExternalOutlinks(final AbstractLink link) {
    // The flag belongs to the owning crawl's config, so the same link can give a count under one
    // crawl setup and null under another.
    final boolean withFilters = link.getOwner().getConfig().getCrawlConfig().getStoreExternalLinks();

    if (withFilters) {
      return link.getOutboundLinkCounts().getNumExternalOutlinks();
    }

    return null;
  }

  @Override
  public final boolean isNumeric() {
    return true;
  }

  @Override
  public final int getWidth() {
    return 120;
  }

  @Override
  @Nullable
  public final Object extractValue(final AbstractLink url) {
    return extractExternalOutlinks(url);
  }

  @Override
  @Nullable
  public final Object computeValue(final Object row) {
    // The cast assumes each row passed in is an AbstractLink; any other type throws
    // ClassCastException.
    return extractExternalOutlinks((AbstractLink) row);
  }

}
