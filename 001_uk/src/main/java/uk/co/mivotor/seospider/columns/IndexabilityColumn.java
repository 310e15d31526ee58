/*
 * Text column, 135 pixels wide, that shows an indexability label for a link, or null when
 * indexability extraction is off in the crawl config. computeIndexability takes the owner's link
 * store as a ComputedStringCache and fetches the cached value for the link. ElementFilters then
 * turns that value into a label. Both value methods call computeIndexability.
 */
package uk.co.mivotor.seospider.columns;

import javax.annotation.Nullable;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.ElementFilters;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.storage.ComputedStringCache;
import uk.co.mivotor.utils.fields.FieldId;

/**
 * 'Indexability' column.
 *
 */
public final class IndexabilityColumn extends BaseColumn {

  private static FieldId label = new FieldId("Indexability");

  private static String key = Messages.translate("table.column.indexability");

  public IndexabilityColumn() {
    super(label, key);
  }

  @Nullable
  private static String computeIndexability(final AbstractLink url) {
    // Indexability is only shown when enabled in the configuration.
    final boolean withFilters = url.getOwner().getConfig().getCrawlConfig().getExtractIndexability();
    // Look up the indexability code for the URL and convert it to its matching label.
    final ComputedStringCache computedStringCache = url.getOwner().getLinkStore();
    // The store is fetched before the flag is checked, but it is only queried when the flag is
    // set; when it is off, the result is null rather than a label.
    if (withFilters) {
      return ElementFilters.getIndexabilityLabel(computedStringCache.get(url));
    }
    return null;
  }

  @Override
  public final boolean isNumeric() {
    return false;
  }

  @Override
  public final int getWidth() {
    return 135;
  }

  @Override
  @Nullable
  public final Object extractValue(final AbstractLink url) {
    return computeIndexability(url);
  }

  @Override
  @Nullable
  public final Object computeValue(final Object row) {
    // The cast assumes each row passed in is an AbstractLink; any other type throws
    // ClassCastException.
    return computeIndexability((AbstractLink) row);
  }

}
