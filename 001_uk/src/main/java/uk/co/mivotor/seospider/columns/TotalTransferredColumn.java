/*
 * Numeric column holding the total bytes transferred for a page, or null when the crawl config
 * disables page size extraction. Values stay raw Integers for sorting and numeric use, and
 * formatValue turns them into byte-size text. The header and the display name come from two
 * different message keys.
 */
package uk.co.mivotor.seospider.columns;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.FieldId;
import uk.co.mivotor.utils.utils.ByteSizeFormatter;

public final class TotalTransferredColumn extends BaseColumn {
  private static FieldId label = new FieldId("Total Page Transfer Size");
  private static String key = Messages.translate("table.column.total_transferred");

  public TotalTransferredColumn() {
    super(label, key);
  }

  @Override
  public @Nonnull String toDisplayString() {
    // Uses a separate export_name key, so this name can differ from the header text in key.
    return Messages.translate("table.column.total_transferred.export_name");
  }

  private static @Nullable Integer extractTotalTransferred(AbstractLink link) {
    boolean display = link.getOwner().getConfig().getCrawlConfig().getExtractPageSize();
    // Null when extraction is off keeps "not measured" apart from a measured size.
    return display ? link.getTotalTransferred() : null;
  }

  @Override
  public boolean isNumeric() {
    return true;
  }

  @Override
  public int getWidth() {
    return 110;
  }

  @Nullable @Override
  public Object extractValue(AbstractLink link) {
    return extractTotalTransferred(link);
  }

  @Override
  public @Nonnull String formatValue(@Nonnull Object object) {
    // The value is cast to Integer, so any other type throws ClassCastException; callers must pass
    // a non-null value under the annotation.
    Integer totalTransferred = (Integer) object;
    return ByteSizeFormatter.format(totalTransferred);
  }

  @Nullable @Override
  public Object computeValue(Object object) {
    return extractTotalTransferred((AbstractLink) object);
  }
}
