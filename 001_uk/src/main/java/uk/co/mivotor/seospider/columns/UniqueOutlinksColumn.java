/*
 * Numeric column giving the number of unique internal outlinks of a crawled link, taken from the
 * link's own outbound link counts. Both value entry points cast where needed and call one static
 * helper.
 */
package uk.co.mivotor.seospider.columns;

import javax.annotation.Nullable;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.FieldId;

public final class UniqueOutlinksColumn extends BaseColumn {

  private static FieldId NAME = new FieldId("Unique Outlinks");
  private static String HEADER = Messages.translate("table.column.unique_outlinks");

  public UniqueOutlinksColumn() {
    super(NAME, HEADER);
  }

  @Nullable
  private static Integer uniqueOutlinkCount(AbstractLink link) {
    // This column is gated on the internal-links storage setting. When that
    // setting is off the value is null.
    boolean isEnabled = link.getOwner().getConfig().getCrawlConfig().getStoreInternalLinks();
    // The count is read directly from the link, so unlike the inlinks column no lookup by URL in a
    // store is needed.
    return isEnabled ? link.getOutboundLinkCounts().getNumUniqueInternalOutlinks() : null;
  }

  @Override
  public boolean isNumeric() {
    return true;
  }

  @Override
  public int getWidth() {
    return 120;
  }

  @Override
  public Object extractValue(AbstractLink link) {
    return uniqueOutlinkCount(link);
  }

  @Override
  public Object computeValue(Object row) {
    return uniqueOutlinkCount((AbstractLink) row);
  }
}
